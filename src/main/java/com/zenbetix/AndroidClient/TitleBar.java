/*
 * Static helpers that fill in a shared title bar in an activity's layout: brand image, title text,
 * home button and progress indicator. Each helper finds its view by id in the given activity, so
 * that activity's content view must already contain the bar. setUpTitleBar runs the four helpers
 * in turn and leaves the progress indicator hidden.
 */
package com.zenbetix.AndroidClient;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class TitleBar
{
	public static final int BRAND_LAND_ROVER = 1;
	public static final int BRAND_DHL = 2;
	private static final int MAX_LINES = 2;
	private static final String SPACE = " ";
	private static final String NEW_LINE = "\n";
	
	
/******************************************
 * Public Methods
 *****************************************/	
	public static void setUpTitleBar(final Resources resources, final Activity activity, final int brand, final int title)
	{		
		setBrandGraphic(resources, activity, brand);
		setTitle(resources, activity, title);
		setClickableHomeIcon(activity);
		setProgressActive(activity, false);
	}
	
	public static void setBrandGraphic(final Resources resources, final Activity activity, int brand)
	{
		ImageView brandImageView;
		brandImageView = (ImageView) activity.findViewById(R.id.title_bar_branding);
		
		// Any other brand value leaves the image as the layout set it.
		switch (brand)
		{
		case BRAND_LAND_ROVER:
			brandImageView.setImageDrawable(resources.getDrawable(R.drawable.branding_landrover));
			break;
			
		case BRAND_DHL:
			brandImageView.setImageDrawable(resources.getDrawable(R.drawable.branding_dhl));
			break;
		}
	}
	
	public static void setTitle(final Resources resources, final Activity activity, int title)
	{
		TextView titleView = (TextView) activity.findViewById(R.id.title_name);
		titleView.setText(checkTitleLength(resources.getString(title)));
		titleView.setTypeface(RwcApplication.rwcBold);		
	}
	
	/**
	 * Inserts at most one newline after a space, splitting a title over two lines. An empty title
	 * is returned unchanged.
	 */
	public static String checkTitleLength(String title)
	{
	    char[] titleCharArray = title.toCharArray();
	    StringBuffer titleBuffer = new StringBuffer();
	    titleBuffer.append(title);
	    int index = 0;
	    int numSpaces = 0;
	    	    	    
	    for (char character : titleCharArray)
		{
		    // Incremented before the test, so index is the offset just past the current character
		    // and the newline lands after the space.
		    index ++;		    
		    if (Character.toString(character).equals(SPACE))
		    {
			if (numSpaces < MAX_LINES)
			{
			    numSpaces ++;
			    if (numSpaces >= MAX_LINES)
			    {
				titleBuffer.replace(index, index, NEW_LINE);
			    }
				else if (numSpaces == MAX_LINES - 1)
				{
					// The split happens at the first space only if 9 or more characters come
					// before the break. "Stadiums of England" has index 9 there, giving "Stadiums
					// \nof England". "Rugby World Cup" has index 6 there, so the split falls back
					// to its second space: "Rugby World \nCup".
					if (titleBuffer.substring(0, index).length() >= 9)
					{
						titleBuffer.replace(index, index, NEW_LINE);
						break;
					}
				}
			}
		    }
		}
	    
	    return titleBuffer.toString();
	}
	
	public static void setClickableHomeIcon(final Activity activity)
	{
		Button homeButton = (Button) activity.findViewById(R.id.home_btn);
		
		homeButton.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing dashboard
				// instead of stacking a new one.
				final Intent dashboard = new Intent(v.getContext(), DashboardActivity.class);
				dashboard.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				v.getContext().startActivity(dashboard);
			}
		});		
	}
	
	public static void setProgressActive(final Activity activity, final boolean isActive)
	{
		ProgressBar pg = (ProgressBar) activity.findViewById(R.id.progress_bar);
		// Layouts without a progress bar are skipped. INVISIBLE keeps the bar's space so the title
		// does not shift.
		if (pg != null)
		{
			if (isActive)
				pg.setVisibility(View.VISIBLE);
			else
				pg.setVisibility(View.INVISIBLE);
		}
	}
}
