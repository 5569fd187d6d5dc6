/*
 * Holds app-wide state in static fields, filled once in onCreate: resources, display density, a
 * storage controller, a queued HTTP request manager, two asset typefaces, the time zone with its
 * offset, and the analytics tracker. The static helpers read these fields, so they work only after
 * onCreate has run. A counter starts the tracker session when it rises from zero, and it
 * dispatches and stops the session when it falls back to zero. Feed downloads coordinate through a
 * per-URL lock with a timeout. The other helpers format rankings and body text, choose the video
 * quality and invert maps.
 */
package com.zenbetix.AndroidClient;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.pelvonia.android.storageSystem.StorageController;
import com.pelvonia.tabservice.asynchttp.QueuedAsyncHttpRequestManager;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class RwcApplication extends Application
{
    public static final float NZ_EXTENT_E = 179.8f;
    public static final float NZ_EXTENT_N = -33.6f;
    public static final float NZ_EXTENT_W = 165.4f;
    public static final float NZ_EXTENT_S = -47.8f;
    
    private static final String analytics_ua = "UA-00000000-0";
    /**
     * Java time zone ID passed to TimeZone.getTimeZone in findTimeZone; an ID the runtime does not
     * know yields GMT.
     */
    public static final String TIME_ZONE_NAME = "NZ";

    /**
     * Age after which an unreleased feed entry stops blocking acquireFeedMutex, so a download that
     * never releases cannot lock its URL for good.
     */
    private static final long MUTEX_TIME_OUT_MILLIS = 60000;
    private static final String BOLD_TYPE = "RWC_Bold.ttf";
    private static final String REGULAR_TYPE = "RWC_Regular.ttf";
    
    /**
     * Maps each feed URL to the millisecond time its lock was taken; only the two synchronized
     * feed methods touch it.
     */
    private static HashMap<String, Long> currentFeeds = new HashMap<String, Long>();
    public static Application application;
    public static Resources resources;
    public static StorageController storageController;
    /**
     * Stays 1 until onCreate reads the real density.
     */
    public static float displayDensity = 1;
    public static Typeface rwcBold;
    public static Typeface rwcRegular;
    public static GoogleAnalyticsTracker analytics;
    public static QueuedAsyncHttpRequestManager queuedAsyncHttpRequestManager;
    private static GoogleTracker analyticsWrapper;
    public static TimeZone nzTimeZone;
    public static long nzTzOffsetMillis;

    /**
     * Number of currently counted activities; zero means no tracker session is running.
     */
    private static int activityCount = 0;

	@Override
	public void onCreate()
	{
		super.onCreate();
        application = this;
        // Must be set first: displayDensity reads it on the next line, and getRankingString reads
        // it later.
        RwcApplication.resources = getApplicationContext().getResources();
        displayDensity = resources.getDisplayMetrics().density;
        createStorageController();
        createQueuedAsyncHttpRequestManager();
        installRwcTypefaces();
        findTimeZone();
        
        // Runs last, yet incrementActivityCount calls analytics.start, so nothing may be counted
        // before onCreate finishes.
        setupAnalytics();
	}

	private void setupAnalytics()
	{
		analytics = GoogleAnalyticsTracker.getInstance();
        analyticsWrapper = new GoogleTracker(analytics);
        analyticsWrapper.setAsynchronous(true);
        
        // Add the version
        try
		{
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			// For example, versionName "1.2" with versionCode 5 gives "1.2(5)".
			String productVersion = packageInfo.versionName + "(" + packageInfo.versionCode + ")";
			analytics.setProductVersion(getPackageName(), productVersion);
		}
		catch (Exception e)
		{
		    Log.e("Analytics", "Could not setup analytics user agent", e);
		}

        // Add the screen density
	    try
        {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            String screenDensity;
            // Only the three exact bucket constants get names; any other densityDpi, such as an
            // extra-high screen, is reported as "other".
            switch (dm.densityDpi)
            {
                case DisplayMetrics.DENSITY_LOW:
                    screenDensity = "low";
                    break;
                    
                case DisplayMetrics.DENSITY_MEDIUM:
                    screenDensity = "medium";
                    break;
                    
                case DisplayMetrics.DENSITY_HIGH:
                    screenDensity = "high";
                    break;

                default:
                    screenDensity = "other";
                    break;
            }
            analytics.setCustomVar(1, "Screen density", screenDensity, 1);
        }
        catch (Exception e)
        {
            Log.e("Analytics", "Could not setup custom variables", e);
        }
	}
	
	public static boolean isVisitActive()
	{
	    return (activityCount > 0);
	}
	
	public static void incrementActivityCount()
	{
	    // The session starts only on the step from 0 to 1, so overlapping activities share one
	    // session.
	    if (activityCount == 0)
	    {
	        analytics.start(analytics_ua, application);
	    }
	    ++activityCount;
	}

	public static void decrementActivityCount()
	{
	    --activityCount;
	    // Pending hits are sent by dispatch before stop ends the session, and this happens only
	    // when the count returns exactly to zero.
	    if (activityCount == 0)
	    {
	        analytics.dispatch();
	        analytics.stop();
	    }
	}

    private void createStorageController()
	{
		try
		{
			// If construction throws, only the stack trace is printed and storageController stays
			// null, so its users must cope with null.
			storageController = new StorageController(getApplicationContext());
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	private void createQueuedAsyncHttpRequestManager()
	{
	    queuedAsyncHttpRequestManager = new QueuedAsyncHttpRequestManager();
	}
	
	private void installRwcTypefaces()
	{
	    // Both fonts are loaded by file name from the app's assets, so those files must exist
	    // there.
	    rwcBold = Typeface.createFromAsset(getAssets(), BOLD_TYPE);
	    rwcRegular = Typeface.createFromAsset(getAssets(), REGULAR_TYPE);
	}
	
	public static long getCurrentTime()
	{
	    return System.currentTimeMillis(); 
	}

	// Take an int representing a ranking and return a String of 1st, 2nd, 3rd etc.
	// Return 0th on error
	public static String getRankingString(Integer ranking)
	{
        int ordinalSuffixResId = 0;

	    if (ranking != null)
	    {
	        switch (ranking)
	        {
	            case 1:  ordinalSuffixResId = R.string.ordinal_suffix_1; break;
                case 2:  ordinalSuffixResId = R.string.ordinal_suffix_2; break;
                case 3:  ordinalSuffixResId = R.string.ordinal_suffix_3; break;
                case 4:  ordinalSuffixResId = R.string.ordinal_suffix_4; break;
                case 5:  ordinalSuffixResId = R.string.ordinal_suffix_5; break;
                case 6:  ordinalSuffixResId = R.string.ordinal_suffix_6; break;
                case 7:  ordinalSuffixResId = R.string.ordinal_suffix_7; break;
                case 8:  ordinalSuffixResId = R.string.ordinal_suffix_8; break;
                case 9:  ordinalSuffixResId = R.string.ordinal_suffix_9; break;
                case 10: ordinalSuffixResId = R.string.ordinal_suffix_10; break;
                case 11: ordinalSuffixResId = R.string.ordinal_suffix_11; break;
                case 12: ordinalSuffixResId = R.string.ordinal_suffix_12; break;
                case 13: ordinalSuffixResId = R.string.ordinal_suffix_13; break;
                case 14: ordinalSuffixResId = R.string.ordinal_suffix_14; break;
                case 15: ordinalSuffixResId = R.string.ordinal_suffix_15; break;
                case 16: ordinalSuffixResId = R.string.ordinal_suffix_16; break;
                case 17: ordinalSuffixResId = R.string.ordinal_suffix_17; break;
                case 18: ordinalSuffixResId = R.string.ordinal_suffix_18; break;
                case 19: ordinalSuffixResId = R.string.ordinal_suffix_19; break;
                case 20: ordinalSuffixResId = R.string.ordinal_suffix_20; break;
                // Anything outside 1 to 20, including 0 and negatives, takes the generic suffix;
                // for example, 21 becomes "21" followed by the ordinal_suffix_rest text.
                default: ordinalSuffixResId = R.string.ordinal_suffix_rest;
	        }
	    }
	    else
	    {
	        Log.e("RankingString", "Cannot convert null ranking, returning 0");
	        // Reassigned so that the printed number is 0.
	        ranking = 0;
	        ordinalSuffixResId = R.string.ordinal_suffix_rest;
	    }
	    
	    StringBuilder bld = new StringBuilder(5);
	    bld.append(ranking);
	    // Reads the static resources set in onCreate, so a call made earlier throws
	    // NullPointerException.
	    bld.append(RwcApplication.resources.getString(ordinalSuffixResId));
	    return bld.toString();
	}
	
	public static synchronized long acquireFeedMutex(String feedUrl)
	{
        long currentTime = System.currentTimeMillis();
        // Example: a lock taken at 1,000 ms makes a call at 30,000 see 29,000 < 60,000 and return
        // 0; a call at 62,000 sees 61,000, takes the lock over and overwrites the stored time.
        if (currentFeeds.containsKey(feedUrl) &&
                (currentTime - currentFeeds.get(feedUrl)) < MUTEX_TIME_OUT_MILLIS)
        {
            // Cannot get access, mutex is in use
            currentTime = 0;
        }
        else
        {
            currentFeeds.put(feedUrl, currentTime);
        }
		// Callers tell success by a nonzero result: the acquisition time on success, or 0 while
		// another entry is still fresh.
		return currentTime;
	}
	
	/**
	 * Synchronized like acquireFeedMutex; removes the entry whoever holds it.
	 */
	public static synchronized void releaseFeedMutex(String feedUrl)
	{
        // Releasing a URL that has no entry does nothing, so a second release is harmless.
        if (currentFeeds.containsKey(feedUrl))
        {
            currentFeeds.remove(feedUrl);
        }
	}

	public static boolean useHiResVideo(Context ctx)
	{
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        ConnectivityManager mgr = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo currentNetwork = mgr.getActiveNetworkInfo();
        // True only above medium density on an active Wi-Fi or WiMAX link; no active network,
        // mobile data or a screen of medium density or lower gives false.
        return (dm.densityDpi > DisplayMetrics.DENSITY_MEDIUM) && currentNetwork != null &&
                (currentNetwork.getType() == ConnectivityManager.TYPE_WIFI || currentNetwork.getType() == ConnectivityManager.TYPE_WIMAX);
	}

	public static String formatBodyText(String bodyText)
	{
	    // Each run of line breaks of any style becomes two br tags, so "a\nb" and "a\r\n\r\nb"
	    // both turn into "a<br /><br />b"; fromHtml then renders each tag as a newline and decodes
	    // entities.
	    String newString = bodyText.replaceAll("(\r\n|\n\r|\r|\n)+", "<br /><br />");
        newString = Html.fromHtml(newString).toString();
        // Non-breaking spaces become plain spaces, then a full stop directly followed by a capital
        // gets a paragraph break, e.g. "end.Next" becomes "end.\n\nNext"; "3.5" stays whole.
        return newString.replaceAll(Character.toString((char)0xa0), " ").replaceAll("\\.([A-Z])", ".\n\n$1");
	}

    public static void trackPageView(String viewName)
    {
        // Delegates to the tracker created in setupAnalytics, so it needs onCreate to have run.
        analytics.trackPageView(viewName);
    }

    public static void trackEvent(String category, String action, String label, int value)
    {
        analytics.trackEvent(category, action, label, value);
    }
    
    private void findTimeZone()
    {
        nzTimeZone = TimeZone.getTimeZone(TIME_ZONE_NAME);
        // Computed once for the startup instant, so it keeps the daylight-saving state of that
        // moment even if the process outlives a switch.
        nzTzOffsetMillis = nzTimeZone.getOffset(System.currentTimeMillis());
    }
    
    public static <K, V> Map<V, K> reverseMap(Map<K, V> map)
    {
        if (map == null)
        {
            throw new IllegalArgumentException("null map");
        }
        // If two keys share a value, the entry visited later in the map's iteration order wins and
        // the other key is lost.
        Map<V, K> ret = new HashMap<V, K>(map.size());
        for (Map.Entry<K, V> keyVal : map.entrySet())
        {
            ret.put(keyVal.getValue(), keyVal.getKey());
        }
        // The result is read-only; put on it throws UnsupportedOperationException.
        return Collections.unmodifiableMap(ret);
    }
}
