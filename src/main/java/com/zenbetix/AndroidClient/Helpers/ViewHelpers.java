/*
 * Applies the application's bold or regular typeface, held as statics on RwcApplication, to
 * TextViews, either by walking arrays of views or by looking up ids in an Activity. It also sizes
 * ImageViews from a width and an aspect ratio. Both screen-based sizing methods work out a pixel
 * width and pass it to setViewSizeUsingHorizontalAspectFit. That method subtracts 16
 * density-scaled units of padding, sets height = aspectRatio × width, and needs the view's parent
 * to use RelativeLayout.LayoutParams.
 */
package com.zenbetix.AndroidClient.Helpers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbetix.AndroidClient.RwcApplication;

public class ViewHelpers {

	public static final int TYPE_NORMAL = 1;
	public static final int TYPE_BOLD = 2;
	
	public static  final float HERO_IMAGE_ASPECT_RATIO = 0.5555556f;

	public static void setAllTypefacesBold(View[] views, boolean testForViewGroups){

		
		for (View view : views) {
		
			// The exact-class test matches only plain TextView instances. Subclasses such as
			// Button or EditText are not ViewGroups either, so they are skipped.
			if (view.getClass() == TextView.class){
				//if we have found a text view
				TextView viewText = (TextView) view;
				viewText.setTypeface(RwcApplication.rwcBold);

			} else if (ViewGroup.class.isAssignableFrom(view.getClass())){
				//if we have found a view group
				if(testForViewGroups == true) {
					
					ViewGroup viewGroup = (ViewGroup) view;

					// The children are copied into an array so the same method can recurse. When
					// testForViewGroups is false, groups and everything under them are left
					// untouched.
					View[] childViews = new View[viewGroup.getChildCount()];
					for(int i=0; i< viewGroup.getChildCount(); i++){
						childViews[i] = viewGroup.getChildAt(i);
					}
					setAllTypefacesBold(childViews, testForViewGroups);
				}
			}
		}

	}
	
	/**
	 * This walks the views in the same way as setAllTypefacesBold, but applies the regular
	 * typeface.
	 */
	public static void setAllTypefacesRegular(View[] views, boolean testForViewGroups){
		
		for (View view : views) {
			
			if (view.getClass() == TextView.class){
				//if we have found a text view
				TextView viewText = (TextView) view;
				viewText.setTypeface(RwcApplication.rwcRegular);

			} else if (ViewGroup.class.isAssignableFrom(view.getClass())){
				//if we have found a view group
				if(testForViewGroups == true) {
					
					ViewGroup viewGroup = (ViewGroup) view;

					View[] childViews = new View[viewGroup.getChildCount()];
					for(int i=0; i< viewGroup.getChildCount(); i++){
						childViews[i] = viewGroup.getChildAt(i);
					}
					setAllTypefacesRegular(childViews, testForViewGroups);
				}
			}
		}
		
	}
	
	public static void setTypeFacesForViews(int[] ids, int type, Activity activity){
		
		// Any type other than TYPE_BOLD, including TYPE_NORMAL or an unknown value, gets the
		// regular typeface.
		if (type == TYPE_BOLD){
			for(int id : ids){
				// Each id must resolve to a TextView in the activity's layout, because the result
				// is cast and used directly.
				TextView v = (TextView) activity.findViewById(id);
				v.setTypeface(RwcApplication.rwcBold);
			}
		} else {
			for(int id : ids){
				TextView v = (TextView) activity.findViewById(id);
				v.setTypeface(RwcApplication.rwcRegular);
			}
		}
		
	}
	
	public static void setTypeFacesForViews(int[] ids, Typeface font, Activity activity){
		
		for(int id : ids){
			TextView v = (TextView) activity.findViewById(id);
			v.setTypeface(font);
		}
	}
	
	//get the width of the screen
	@SuppressWarnings("deprecation")
	public static int getDisplayWidth(Context context)
	{
		Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// This is the width of the default display in pixels, read through the deprecated
		// Display.getWidth, which is why the warning is suppressed.
		return display.getWidth();
	}
	
	public static void setViewSizeUsingHorizontalAspectFit(ImageView view, int suppliedWidth, 
			float aspectRatio, ImageView.ScaleType scaletype){
		
		// The cast requires the ImageView's parent to be a RelativeLayout.
		RelativeLayout.LayoutParams imageViewLayoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
		
		//leave an 8dp margin on each side
		float padding = 16*RwcApplication.displayDensity;
		
		// Example: with suppliedWidth 720 and density 2.0, the padding is 32, so targetWidth is
		// 688. An aspectRatio of 0.5 then gives a height of 344.
		int targetWidth = (int) (suppliedWidth - padding);
		float targetHeight = aspectRatio*targetWidth;

		imageViewLayoutParams.width = targetWidth;
		imageViewLayoutParams.height = (int) targetHeight;

		view.setScaleType(scaletype);
		view.setLayoutParams(imageViewLayoutParams);
	}
	
	//%age should be passed as a val less than 1 e.g. 0.9
	public static void setViewSizeUsingAspectAndPercentageOfScreenWidth(ImageView view, float percentage, float aspectRatio, ImageView.ScaleType scaleType) {
		//determine device width
		DisplayMetrics metrics = view.getContext().getResources().getDisplayMetrics();
		int width = metrics.widthPixels;
		// The percentage is a fraction; for example 1080 × 0.9 = 972, and the fit method then
		// subtracts its padding from that as well.
		int widthTarget = (int) (width * percentage);
		setViewSizeUsingHorizontalAspectFit(view, widthTarget, aspectRatio, scaleType);
	}
	
	public static void setViewSizeUsingAspectAndMarginsFromScreenWidth(ImageView view, int margins, float aspectRatio, ImageView.ScaleType scaleType) {
		//determine device width
		DisplayMetrics metrics = view.getContext().getResources().getDisplayMetrics();
		int width = metrics.widthPixels;
		// The margins are raw pixels taken off the screen width before the fit method subtracts
		// its own density-scaled padding.
		int widthTarget = width - margins;
		setViewSizeUsingHorizontalAspectFit(view, widthTarget, aspectRatio, scaleType);
	}

}
