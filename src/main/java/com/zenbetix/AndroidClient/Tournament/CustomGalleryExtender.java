package com.zenbetix.AndroidClient.Tournament;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

/**
 * Gallery subclass that turns any swipe wider than FLING_MIN_DISTANCE pixels into a one-step fling
 * with a density-scaled velocity, whatever the real finger speed.
 */
public class CustomGalleryExtender extends Gallery {
    // Constants for directionality of swipe
    public final int RIGHT_DIRECTION = -1;
    public final int LEFT_DIRECTION = 1;
    private static final int FLING_MIN_DISTANCE = 10;	
    private static final String TAG = "CustomGalleryExtender";
    boolean enableFling;

    public CustomGalleryExtender(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect
    previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }
    
    public View focusSearch(View focused, int direction) {
    	return super.focusSearch(focused, direction);
    }

    /**
     * Calculate velocity as a function of screen density
     * @param direction RIGHT or LEFT
     * @param flingEnabled whether a fling is in progress
     * @return A velocity depending on screen density and specified direction
     */
    public int getRequiredVelocity(int direction, boolean flingEnabled) {
        final int velocity;
        if (flingEnabled) {
            velocity = (int) (getResources().getDisplayMetrics().densityDpi * 2.7);
        }
        else {
            velocity = (int) (getResources().getDisplayMetrics().densityDpi * 4.7);
        }
        return velocity * direction;
    }
    
    public void setFling(boolean fling) {
    	enableFling = fling;
    }

    /**
     * Execute onFling
     */
    public void flingLeft() {
        // Swipe towards the left
        super.onFling(null, null, getRequiredVelocity(LEFT_DIRECTION, enableFling), 0);
        // Disable fling again
        setFling(false);
    }

    /**
     * Execute onFling
     */
    public void flingRight() {
        // Swipe towards the right
        super.onFling(null, null, getRequiredVelocity(RIGHT_DIRECTION, enableFling), 0);	
        // Disable fling again
        setFling(false);	    
    }

    /**
     * The incoming velocities are ignored and only the horizontal distance decides. Dragging left
     * (e1 to the right of e2) calls flingRight, which passes a negative velocity. Returning false
     * reports the event as not consumed.
     */
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    	// Enable fling
    	setFling(true);
        // The difference must be strictly greater than 10 px, so a swipe of exactly 10 px or less
        // does nothing except leave enableFling true.
        if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE) {
			flingRight();
		} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE) {
			flingLeft();
		}
        return false;
    }
 
}
