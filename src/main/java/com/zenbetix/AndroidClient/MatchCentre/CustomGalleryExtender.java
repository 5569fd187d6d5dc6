package com.zenbetix.AndroidClient.MatchCentre;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * A Gallery that ignores user flings unless enabled but can still be flung in code, one item at a
 * time.
 */
public class CustomGalleryExtender extends Gallery
{
	// member variables
	boolean enableFling = false;
	
	// constants
	// velocity constants
	private final int HIGH_DENSITY_VELOCITY = 1200;
	private final int MEDIUM_DENSITY_VELOCITY = 800;
	private final int LOW_DENSITY_VELOCITY = 600;
	
	// fling direction constant
	public final int RIGHT_DIRECTION = 1;
	public final int LEFT_DIRECTION = 2;
	
	
	public CustomGalleryExtender(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	/**
	 * Picks a fling speed from the screen density; densities other than low and high use the
	 * medium value.
	 */
	public int getRequiredVelocity(int direction)
	{
		// required velocity
		int retval = MEDIUM_DENSITY_VELOCITY;
		
		// get the display metrics
		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		
		// get the density
		int density = metrics.densityDpi;
		
		// based on the screen density adapt the velocity
		switch (density)
		{
			case DisplayMetrics.DENSITY_LOW:
			{
				// low density velocity
				retval = LOW_DENSITY_VELOCITY;
			}
			break;
			
			case DisplayMetrics.DENSITY_HIGH:
			{
				// high density velocity
				retval = HIGH_DENSITY_VELOCITY;
			}
			break;
		}
		
		// behaviour based on direction
		if (direction == RIGHT_DIRECTION)
		{
			// return negative velocity
			// right to left
			retval = -retval;
		}
		
		return retval;
	}
	
	public void setFling(boolean enableFling)
	{
		this.enableFling = enableFling;
	}

	public void flingLeft()
	{
	    // Calls the parent's onFling directly so that programmatic flings work even while
	    // enableFling is false.
	    super.onFling(null, null, getRequiredVelocity(LEFT_DIRECTION), 0);
	}
	
	public void flingRight()
	{
	    super.onFling(null, null, getRequiredVelocity(RIGHT_DIRECTION), 0);
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) 
	{
	    // Returns without calling the parent, so user flings never scroll the gallery; the flag
	    // only decides whether the event counts as consumed.
	    return enableFling;
	}
}
