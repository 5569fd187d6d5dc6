package com.zenbetix.AndroidClient;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Rounds the corners of a view's plain colour background.
 */
public class RoundedCornersDecorator {

	/**
	 * Replaces the view's colour background with the same colour rounded by radius
	 * density-independent pixels; other backgrounds are left as they are.
	 */
	public static void decorateView(View view, int radius) {
		Drawable background = view.getBackground();
		// Only a plain colour can be copied into the rounded drawable; a null background also
		// returns here.
		if (!(background instanceof ColorDrawable)) {
			return;
		}
		GradientDrawable rounded = new GradientDrawable();
		rounded.setColor(((ColorDrawable) background).getColor());
		// Converts dp to pixels: a radius of 5 at density 2.0 gives a 10 pixel corner.
		rounded.setCornerRadius(radius * view.getResources().getDisplayMetrics().density);
		view.setBackgroundDrawable(rounded);
	}
}
