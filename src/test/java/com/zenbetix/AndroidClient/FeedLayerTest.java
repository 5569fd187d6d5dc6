/*
 * Tests of the feed layer beneath the screens. The request helper makes a fresh
 * MultipleFeedManager for each call and waits for its first report, which Reports records as a
 * true or false in order. The tests cover a served feed stored in the match table, a repeat
 * request reporting no change, image downloads reaching the cache, failure and exception handling,
 * and the order in which QueuedAsyncHttpRequestManager starts queued requests by priority, at most
 * three at once.
 */
package com.zenbetix.AndroidClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.pelvonia.android.storageSystem.dataObject.DataObject;
import com.pelvonia.android.updater.BaseFeed;
import com.pelvonia.android.updater.FixturesResultsFeed;
import com.pelvonia.android.updater.ImageFeed;
import com.pelvonia.android.updater.LiveHeadersFeed;
import com.pelvonia.tabservice.asynchttp.AsyncHttpRequest;
import com.pelvonia.tabservice.asynchttp.PriorityRequest;
import com.pelvonia.tabservice.asynchttp.QueuedAsyncHttpRequestManager;
import com.zenbetix.AndroidClient.feedManager.MultipleFeedManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

public class FeedLayerTest extends AppHarness {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Records what a MultipleFeedManager reports. */
    static class Reports implements MultipleFeedManager.Callback {
        final List<Boolean> updates = new ArrayList<Boolean>();

        public void feedManagerImmediateUpdate(MultipleFeedManager m, BaseFeed feed, int id, boolean hasUpdates, Object subject) {
            updates.add(hasUpdates);
        }

        public void feedManagerCollatedUpdate(MultipleFeedManager m, BaseFeed feed, int id, boolean hasUpdates, Object subject,
                Set<Integer> toCollate, Map<Integer, Boolean> collated, boolean collationHasUpdates, boolean stillWaiting) {
            updates.add(hasUpdates);
        }
    }

    private static Reports request(Class<? extends BaseFeed> feed, Object subject) throws Exception {
        Reports reports = new Reports();
        // A new manager per call means anything remembered between requests is kept outside the
        // manager.
        new MultipleFeedManager(RuntimeEnvironment.getApplication(), reports).requestFeedUpdate(feed, subject, true);
        // The helper returns after exactly one report, so callers read updates.get(0).
        waitFor(() -> reports.updates.size() == 1);
        return reports;
    }

    @Test
    public void aGzippedFeedLandsInItsTable() throws Exception {
        serve(SAMPLE_FEEDS);
        assertTrue(request(FixturesResultsFeed.class, null).updates.get(0));
        // The live match (35) is stored too; its status and scores are left to the live header feed.
        assertEquals(48, DataObject.getAllIdValues("match", RuntimeEnvironment.getApplication()).size());
    }

    @Test
    public void anUnchangedFeedGetsNotModifiedAndReportsNoChange() throws Exception {
        serve(SAMPLE_FEEDS);
        assertTrue(request(LiveHeadersFeed.class, null).updates.get(0));
        // The second request uses a new manager against unchanged files and reports false, so the
        // no-change result comes from state kept with the app.
        assertFalse(request(LiveHeadersFeed.class, null).updates.get(0));
    }

    @Test
    public void imagesLandInTheCacheAndTheQueueGoesOnPastThreeDownloads() throws Exception {
        serve(SAMPLE_FEEDS);
        int[] teams = { 33, 34, 35, 36, 37 };
        // Five logos are requested, each awaited before the next, so the queue must keep starting
        // requests after three have finished. The Pair's 1 is the cache type the image is then
        // read back with.
        for (int team : teams) {
            String url = "http://syndication.zenbetix.com/img/logo/" + team;
            assertTrue(request(ImageFeed.class, new Pair<String, Integer>(url, 1)).updates.get(0));
            assertNotNull(RwcApplication.storageController.getImageFromCache(url, 1));
        }
    }

    @Test
    public void aFailedFeedReportsNoUpdateAndFreesItsUrl() throws Exception {
        serve(folder.getRoot());
        assertFalse(request(LiveHeadersFeed.class, null).updates.get(0));
        // After the failure, the mutex for the feed's URL can be acquired again, which returns
        // non-zero.
        assertTrue(RwcApplication.acquireFeedMutex("http://syndication.zenbetix.com/" + LiveHeadersFeed.FEED_PATH) != 0);
    }

    @Test
    public void aFeedThatThrowsIsReportedAndNotLeftWaiting() throws Exception {
        Reports reports = new Reports();
        MultipleFeedManager manager = new MultipleFeedManager(RuntimeEnvironment.getApplication(), reports);
        RwcApplication.queuedAsyncHttpRequestManager.setMaxConcurrentRequests(0); // the request stays queued
        manager.requestFeedUpdate(LiveHeadersFeed.class, null, false);
        // No request can start, so this direct call is the only source of the single false report.
        // Afterwards no feed is still waiting.
        manager.onExceptionThrown(10001, new IOException("connection reset"));
        assertEquals(List.of(false), reports.updates);
        assertFalse(manager.hasWaitingFeeds());
    }

    @Test
    public void requestsStartInPriorityOrderAtMostThreeAtOnce() {
        QueuedAsyncHttpRequestManager queue = new QueuedAsyncHttpRequestManager();
        List<String> started = new ArrayList<String>();
        String[] names = { "a", "b", "c", "p5", "p1", "p3" };
        int[] priorities = { 0, 0, 0, 5, 1, 3 };
        for (int i = 0; i < names.length; i++) {
            // execute only records the request's url instead of doing I/O, which makes the start
            // order visible.
            queue.addRequestToQueue(new PriorityRequest(priorities[i], names[i]) {
                public void execute(AsyncHttpRequest.OnAsyncProgressChangedListener p, AsyncHttpRequest.OnAsyncRequestCompletedListener c) {
                    started.add(url);
                }
            });
        }
        // The three priority 0 requests start at once. p5, p1 and p3 wait because three are
        // already running.
        assertEquals(List.of("a", "b", "c"), started);
        for (String name : new String[] { "a", "b", "c" }) {
            // Each completion, matched by URL, frees a slot for the next waiting request.
            queue.onAsyncRequestCompleted(new AsyncHttpRequest(name, null), null);
        }
        // Waiting requests start lowest value first: added as p5, p1, p3, they start as p1, p3,
        // p5.
        assertEquals(List.of("a", "b", "c", "p1", "p3", "p5"), started);
    }
}
