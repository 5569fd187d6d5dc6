/*
 * Robolectric tests of the video screens: the paged list with thumbnails, the category filter and
 * refresh, the player screen, long-press sharing, the feed path built from category and page, and
 * the choice between high- and low-resolution streams. The helpers come from NewsActivityTest and
 * the share apps from ShareManagerTest.addSendApp. pagedToTheEnd scrolls until paging stops and
 * then returns to the top, so that getChildAt(i) is list position i in the tests that follow.
 */
package com.zenbetix.AndroidClient.Video;

import static com.zenbetix.AndroidClient.News.NewsActivityTest.NO_LISTENER;
import static com.zenbetix.AndroidClient.News.NewsActivityTest.feedUrl;
import static com.zenbetix.AndroidClient.News.NewsActivityTest.fromDashboard;
import static com.zenbetix.AndroidClient.News.NewsActivityTest.imageWidth;
import static com.zenbetix.AndroidClient.News.NewsActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.CursorAdapter;
import android.widget.ListView;

import com.pelvonia.android.updater.VideoFeed;
import com.zenbetix.AndroidClient.AppHarness;
import com.zenbetix.AndroidClient.Pair;
import com.zenbetix.AndroidClient.R;
import com.zenbetix.AndroidClient.ShareManagerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVideoView;

public class VideosActivityTest extends AppHarness {

    /**
     * rows is the expected final count; the loop waits for exactly that many.
     */
    private static ListView pagedToTheEnd(ActivityController<VideosActivity> videos, int rows) throws Exception {
        ListView list = videos.get().findViewById(R.id.news_list);
        waitFor(() -> {
            // Selecting the last row brings any loading row into view, which asks for the next
            // page.
            list.setSelection(list.getCount() - 1);
            // 2 is the loading row's view type: paging has ended when the last row is no longer one.
            return list.getCount() == rows && list.getAdapter().getItemViewType(rows - 1) != 2;
        });
        // Scrolling back to the top and waiting for position 0 makes child indexes equal list
        // positions.
        list.setSelection(0);
        waitFor(() -> list.getFirstVisiblePosition() == 0);
        return list;
    }

    @Test
    public void listShowsAllVideosPageByPageWithThumbnails() throws Exception {
        serve(SAMPLE_FEEDS);
        ActivityController<VideosActivity> videos = Robolectric.buildActivity(VideosActivity.class, fromDashboard(R.id.videos)).setup();
        // Pages 1 and 2 of "all", then no page 3.
        ListView list = pagedToTheEnd(videos, 5);
        assertEquals("Highlights: New Zealand v Tonga", text(list.getChildAt(0), R.id.headline_cell_headline));
        assertEquals("RWC Daily: opening night", text(list.getChildAt(1), R.id.standard_list_cell_name));
        // Both images load after the rows do, so their widths are polled: 360 for the headline and
        // 64 for a thumbnail.
        waitFor(() -> imageWidth(list.getChildAt(0), R.id.headline_cell_image) == 360
                && imageWidth(list.getChildAt(1), R.id.standard_list_cell_thumbnail) == 64);
    }

    @Test
    public void filterShowsAndRefreshKeepsTheCategory() throws Exception {
        serve(SAMPLE_FEEDS);
        ActivityController<VideosActivity> videos = Robolectric.buildActivity(VideosActivity.class, fromDashboard(R.id.videos)).setup();
        pagedToTheEnd(videos, 5);
        shadowOf(videos.get()).clickMenuItem(R.id.FilterMenuItem);
        Intent filterIntent = shadowOf(videos.get()).getNextStartedActivity();
        // Paused and stopped as when the filter screen covers it, then restarted once the result
        // is in.
        videos.pause().stop();

        VideoFilterActivity filter = Robolectric.buildActivity(VideoFilterActivity.class, filterIntent).setup().get();
        ListView categories = filter.findViewById(R.id.news_filter_list);
        assertEquals("Daily news", text(categories.getChildAt(2), R.id.news_team_name));
        assertEquals(View.VISIBLE, categories.getChildAt(0).findViewById(R.id.tick).getVisibility());
        // Row 2, Daily news, is clicked with id 10006, the category id also used in the feed-path
        // test.
        categories.performItemClick(categories.getChildAt(2), 2, 10006);
        assertTrue(filter.isFinishing());
        // The filter was built on its own, so its result code is handed to the list activity by
        // hand, with no data Intent.
        shadowOf(videos.get()).receiveResult(filterIntent, shadowOf(filter).getResultCode(), null);

        videos.restart().start().resume();
        // Three rows for the chosen category.
        ListView list = pagedToTheEnd(videos, 3);
        assertEquals("RWC Daily: ticket rush", text(list.getChildAt(2), R.id.standard_list_cell_name));

        shadowOf(videos.get()).clickMenuItem(R.id.RefreshMenuItem);
        VideoCursorAdapter adapter = (VideoCursorAdapter) list.getAdapter();
        // After a refresh, the adapter's feed subject still holds 10006 as its first value, so the
        // category survives the refresh.
        assertEquals(Long.valueOf(10006), ((Pair<Long, Long>) adapter.getFeedSubject()).first);
    }

    @Test
    public void aVideoPlaysAndTheScreenClosesAtItsEnd() throws Exception {
        serve(SAMPLE_FEEDS);
        ActivityController<VideosActivity> videos = Robolectric.buildActivity(VideosActivity.class, fromDashboard(R.id.videos)).setup();
        ListView list = pagedToTheEnd(videos, 5);
        // Row 1 is the first video below the headline.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));

        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class,
                shadowOf(videos.get()).getNextStartedActivity()).setup().get();
        ShadowVideoView video = shadowOf((android.widget.VideoView) player.findViewById(R.id.VideoView));
        // A medium-density screen gets the low-resolution stream.
        assertEquals("http://syndication.zenbetix.com/video/2002_240.mp4", video.getVideoURIString());
        assertEquals(View.VISIBLE, player.findViewById(R.id.videoLoading).getVisibility());
        // onPrepared hides the loading view; onCompletion then must finish the player.
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, player.findViewById(R.id.videoLoading).getVisibility());
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());
        // Back on the list, the cursor of the adapter it replaces is closed.
        Cursor shown = ((CursorAdapter) list.getAdapter()).getCursor();
        videos.pause().resume();
        assertTrue(shown.isClosed());
    }

    @Test
    public void longPressSharesTheVideo() throws Exception {
        serve(SAMPLE_FEEDS);
        ShareManagerTest.addSendApp("com.twitter.android", "Twitter");
        ActivityController<VideosActivity> videos = Robolectric.buildActivity(VideosActivity.class, fromDashboard(R.id.videos)).setup();
        ListView list = pagedToTheEnd(videos, 5);
        // With one registered app, row 0 of the chooser is that app.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, list.getItemIdAtPosition(1));

        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        ((ListView) shadowOf(chooser).getView()).performItemClick(null, 0, 0);
        Intent sent = shadowOf(videos.get()).getNextStartedActivity();
        // The text is the title, the video's page URL and a hashtag.
        assertEquals("RWC Daily: opening night http://www.rugbyworldcup.com/video/2002 #RWC2011", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void categoryAndPageMakeTheFeedPath() throws Exception {
        serve(SAMPLE_FEEDS);
        Context app = RuntimeEnvironment.getApplication();
        String root = "http://syndication.zenbetix.com/gzip/video/";
        // Unlike the news feed, the type folder is always present, even for category 0; trace:
        // category 10006, page 3 gives type=10006/index,page=3.json.
        assertEquals(root + "type=0/index.json", feedUrl(new VideoFeed(app, NO_LISTENER, 0, 1)));
        assertEquals(root + "type=0/index,page=2.json", feedUrl(new VideoFeed(app, NO_LISTENER, 0, 2)));
        assertEquals(root + "type=10006/index,page=3.json", feedUrl(new VideoFeed(app, NO_LISTENER, 10006, 3)));
    }

    @Test
    public void hiResStreamOnlyOnWifiAndAHighDensityScreen() {
        // hdpi is a high-density screen, one of the two conditions for the high-resolution stream.
        RuntimeEnvironment.setQualifiers("hdpi");
        Activity activity = Robolectric.setupActivity(Activity.class);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // On Wi-Fi: a high-resolution URL wins; a null one falls back to the low one; with both
        // null no Intent is returned.
        assertEquals("hi", VideosActivity.getVideoIntent(activity, 1, "hi", "lo", 0).getDataString());
        assertEquals("lo", VideosActivity.getVideoIntent(activity, 1, null, "lo", 0).getDataString());
        assertNull(VideosActivity.getVideoIntent(activity, 1, null, null, 0));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // On a mobile network the low-resolution URL is chosen even on a high-density screen.
        assertEquals("lo", VideosActivity.getVideoIntent(activity, 1, "hi", "lo", 0).getDataString());
        // The id passed in comes back as the "_id" extra.
        assertEquals(1, VideosActivity.getVideoIntent(activity, 1, "hi", "lo", 0).getLongExtra("_id", 0));
    }
}
