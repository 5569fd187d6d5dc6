/*
 * Downloads the fixtures and results feed, a single resource not tied to a match, and stores it
 * through DaFixtures. It follows the BaseFeed path: update takes the url mutex and queues a
 * gzip-accepting request at priority 50. dbOperation then parses the body, records Last-Modified
 * and writes the rows on FeedAsyncTask's background thread.
 */
package com.pelvonia.android.updater;

import android.content.Context;

import com.zenbetix.AndroidClient.RwcApplication;
import com.pelvonia.android.storageSystem.dataObject.DaFixtures;
import com.pelvonia.tabservice.asynchttp.PriorityGetRequest;
import com.pelvonia.tabservice.asynchttp.QueuedAsyncHttpRequestManager;
import com.pelvonia.tabservice.asynchttp.SynchronousHttpResponse;

import java.text.ParseException;

import org.json.JSONException;

public class FixturesResultsFeed extends BaseFeed {
    public static final String FEED_PATH = "gzip/data/fixturesresults.json";
    private static final int FEED_DOWNLOAD_PRIORITY = 50;
    private static final String TAG = "FixturesResultsFeed";

    public FixturesResultsFeed(Context context, FeedListener onFixturesResultsFeedUpdated) {
        super(context, onFixturesResultsFeedUpdated);
    }

    public void update(int requestId) {
        this.requestId = requestId;

        // The feed is not multilingual, so the url always uses the plain host whatever the locale.
        createUrl(FEED_PATH);
        if (RwcApplication.acquireFeedMutex(url) != 0) {
            QueuedAsyncHttpRequestManager qahrm = RwcApplication.queuedAsyncHttpRequestManager;
            PriorityGetRequest priorityRequest = new PriorityGetRequest(FEED_DOWNLOAD_PRIORITY, url, getLastUpdatedTime());
            qahrm.setQueueAsyncHttpRequestListener(url, this);

            priorityRequest.addHeader(HEADER_ACCEPT_ENCODING);
            qahrm.addRequestToQueue(priorityRequest);
        } else {
            doOnFeedUpdated(false);
        }
        super.update(requestId);
    }

    @Override
    public int dbOperation(SynchronousHttpResponse synchronousHttpResponse) {
        String feed = extractResponseBody(synchronousHttpResponse);
        try {
            // Parsing comes before super.dbOperation, so a failed parse returns 0 and keeps the
            // old stored time, and the next request asks for the feed again.
            DaFixtures fixtures = new DaFixtures(feed, context);
            super.dbOperation(synchronousHttpResponse);
            return fixtures.insertOrUpdate();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public boolean isMultilingual() {
        return false;
    }

    @Override
    public String getTag() {
        // A fixed tag, so one stored time serves every locale.
        return TAG;
    }
}
