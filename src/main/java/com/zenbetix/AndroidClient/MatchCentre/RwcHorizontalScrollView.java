package com.zenbetix.AndroidClient.MatchCentre;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.zenbetix.AndroidClient.RwcApplication;

/**
 * Horizontal scroller that snaps to whole-width pages on release, fling or trackball and reports
 * page changes to a delegate.
 */
public class RwcHorizontalScrollView extends HorizontalScrollView {
	private static final float TRESHOLD_TRACKBALL = 0.5f;
	/**
	 * The mininmum length that we can slide.
	 *  In Pixel
	 */
	private int minDistance = 40; 
	/**
	 * The mininmum velocity of sliding.
	 * In Pixel/second
	 */
	private int thresholdVelocity = 5;
	
	public RwcHorizontalScrollViewDelegate delegate = null;
	private GestureDetector gestureDetector;
	
	private float HIGH_DENSITY = 1.5f;
	public int page = 0;

	public RwcHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Scale the nominal values by the display density
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		// Each instance scales its own fields once.
		minDistance = Math.round(minDistance * displayMetrics.density);
		thresholdVelocity = Math.round(thresholdVelocity* displayMetrics.density);
		
		initialize();
	}
	
	private void initialize() {
		setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				//Intercept the touch move event and see whether the fling should be handled.
				if (gestureDetector.onTouchEvent(event)) {
					return true;
				}
				else {
					if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
					{
						//Snap to the nearest page
						int scrollX = getScrollX();
						int pageWidth = v.getMeasuredWidth();

						int oldPage = page;
						// Rounds to the nearest page, e.g. scrollX 500 with width 320 gives page
						// (500+160)/320 = 2.
						page = (scrollX + (pageWidth / 2)) / pageWidth;
						int newX = page * pageWidth;
						smoothScrollTo(newX, 0);
						
						sendScrollChanged(oldPage, page);
						return true;
					}
					return false;
				}
			}
		});
		
		// Created after the listener is set but before any touch can arrive, so the listener's use
		// of it is never null.
		gestureDetector = new GestureDetector(new SnapGestureDetector());
	}
	
	
	@Override
	public boolean onTrackballEvent(MotionEvent ev) {
		if (ev.getX() > TRESHOLD_TRACKBALL) {
			pageRight(true);
		}
		else if (ev.getX() < -TRESHOLD_TRACKBALL) {
			pageLeft(true);
		}
		
		return true;
	}
	
	private void sendScrollChanged(int oldPage, int newPage) {
		if (delegate != null) {
			delegate.onPageChanged(this, oldPage, newPage);
		}
	}
	
	public int getPage() {
		return page;
	}
	public void setPage(int page) {
		this.page= page;
	}
	
	public void setPage(int newPage, boolean animated) {
		int childWidth = getChildAt(0).getMeasuredWidth();
		int width = this.getMeasuredWidth();

		// Page count is the content width over the view width, rounded, e.g. 960/320 gives 3; the
		// target is then clamped to the range from 0 to pages-1.
		int pages = Math.round((float)childWidth/(float)width);
		int offset;

		if (newPage > pages-1) {
			newPage = pages-1;
		}

		if (newPage < 0) {
			newPage = 0;
		}
		// The delegate is notified only when the page actually changes.
		if (page != newPage) {
			sendScrollChanged(page, newPage);
			setPage(newPage);
		}
		
		// On high-density screens page 1 is also a whole width along, e.g. 640 at density 2.0.
		if (newPage == 1 && RwcApplication.displayDensity >= HIGH_DENSITY) {
			offset = getWidth() * newPage;
		}
		
		else {
			offset = getWidth() * newPage;
		}
	
		if (animated) {
			smoothScrollTo(offset, 0);
		} else {
			scrollTo(offset, 0);
		}
	}
	
	public void pageLeft(boolean animated) {
		setPage(page-1, animated);
	}
	
	public void pageRight(boolean animated) {
		setPage(page+1, animated);
	}
	
	class SnapGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			try {
				// Distance and velocity must both exceed their density-scaled thresholds for a
				// swipe to count as a fling.
				if (e1.getX() - e2.getX() > minDistance
						&& Math.abs(velocityX) > thresholdVelocity) {
					//Go to next page
					int page_width = getWidth();
					int hScrollPages = Math.round((float)getChildAt(0).getMeasuredWidth()/(float)page_width);
					
					// setPage notifies the delegate of a change.
					setPage(page<hScrollPages-1?page+1:hScrollPages-1, true);
					return true;
				} else if (e2.getX() - e1.getX() > minDistance
						&& Math.abs(velocityX) > thresholdVelocity) {
					//Go to previous page
					setPage(page>0?page-1:0, true);
					return true;
				}			
			} catch (Exception e) {
				// ignore and report the fling as unhandled
			}
			return false;
		}
	}
	
	
	/** 
	 * An observer pattern listener that listens for paging actions.
	 *   
	 */
	public interface RwcHorizontalScrollViewDelegate{
		public void onPageChanged(RwcHorizontalScrollView scrollview, int oldPage, int newPage);
	}

}
