/*
 * Stand-in for the Google Analytics for Android tracker, an outside service that can't be had
 * here. It logs what the app gives it and sends nothing. Calls before start and after stop are
 * accepted.
 */
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalyticsTracker {

    private static final String TAG = "GoogleAnalyticsTracker";
    private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

    private int pending;

    public static GoogleAnalyticsTracker getInstance() {
        return INSTANCE;
    }

    public void setProductVersion(String product, String version) {
        Log.d(TAG, "product " + product + " " + version);
    }

    public void setCustomVar(int index, String name, String value, int scope) {
        Log.d(TAG, "custom var " + index + " " + name + "=" + value + " scope " + scope);
    }

    public void start(String accountId, Context context) {
        Log.d(TAG, "start " + accountId);
    }

    public synchronized void trackPageView(String page) {
        pending++;
        Log.d(TAG, "page view " + page);
    }

    public synchronized void trackEvent(String category, String action, String label, int value) {
        pending++;
        Log.d(TAG, "event " + category + "/" + action + "/" + label + " " + value);
    }

    /** Called from background threads too; drops what was tracked since the last dispatch. */
    public synchronized boolean dispatch() {
        // Nothing goes to the service here, unlike the real tracker, which sends the stored hits.
        Log.d(TAG, "dispatch " + pending + " hits (not sent)");
        pending = 0;
        return true;
    }

    public void stop() {
        Log.d(TAG, "stop");
    }
}
