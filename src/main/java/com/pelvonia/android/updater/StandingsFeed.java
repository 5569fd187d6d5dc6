/*
 * Fetches the standings JSON as a single feed with no parameters and stores it. When
 * acquireFeedMutex returns non-zero, update queues a priority-50 GET for gzip/data/standings.json
 * with an accept-encoding header and registers this object as the URL's listener; otherwise it
 * calls doOnFeedUpdated(false). dbOperation parses the reply into DaStandings and returns its
 * insertOrUpdate result.
 */
package com.pelvonia.android.updater;

import android.content.Context;

import com.zenbetix.AndroidClient.RwcApplication;
import com.pelvonia.android.storageSystem.dataObject.DaStandings;
import com.pelvonia.tabservice.asynchttp.PriorityGetRequest;
import com.pelvonia.tabservice.asynchttp.SynchronousHttpResponse;

import java.text.ParseException;

import org.json.JSONException;

public class StandingsFeed extends BaseFeed {

    private static final String TAG = "StandingsFeed";

    private static final int FEED_DOWNLOAD_PRIORITY = 50;

    public static final String FEED_PATH = "gzip/data/standings.json";

    public StandingsFeed(Context context, FeedListener listener) {
        super(context, listener);
    }

    @Override
    public void update(int requestId) {
        this.requestId = requestId;
        createUrl(FEED_PATH);

        // make sure we are the only one getting this feed
        long now = RwcApplication.acquireFeedMutex(url);
        // Zero means the feed mutex was not obtained, so no download happens; super.update follows
        // either way.
        if (now != 0) {
            PriorityGetRequest queuedHttpRequest = new PriorityGetRequest(FEED_DOWNLOAD_PRIORITY,
                url, getLastUpdatedTime());
            RwcApplication.queuedAsyncHttpRequestManager.setQueueAsyncHttpRequestListener(url,
                this);
            queuedHttpRequest.addHeader(HEADER_ACCEPT_ENCODING);
            RwcApplication.queuedAsyncHttpRequestManager.addRequestToQueue(queuedHttpRequest);
        } else {
            doOnFeedUpdated(false);
        }

        super.update(requestId);
    }

    @Override
    public boolean isMultilingual() {
        return false;
    }

    @Override
    public int dbOperation(SynchronousHttpResponse response) {
        String responseBody = extractResponseBody(response);

        try {
            // Parsing precedes super.dbOperation, so a JSONException or ParseException skips the
            // base step and the method returns 0.
            DaStandings daStandings = new DaStandings(responseBody, context);
            super.dbOperation(response);
            return daStandings.insertOrUpdate();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return 0;
    }

    @Override
    public String getTag() {
        // This feed takes no parameters, so the plain TAG serves as the tag.
        return TAG;
    }
}
