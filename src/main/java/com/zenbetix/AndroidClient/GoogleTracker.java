package com.zenbetix.AndroidClient;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

/**
 * Holds the analytics tracker and whether it is used asynchronously.
 */
public class GoogleTracker {

	private final GoogleAnalyticsTracker tracker;
	private boolean asynchronous;

	/**
	 * The tracker is fixed for this object's life; asynchronous starts false until it is set.
	 */
	public GoogleTracker(GoogleAnalyticsTracker tracker) {
		this.tracker = tracker;
	}

	public void setAsynchronous(boolean asynchronous) {
		this.asynchronous = asynchronous;
	}
}
