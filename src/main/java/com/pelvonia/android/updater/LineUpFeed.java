/*
 * Fetches the line-ups of one match and writes them to storage. update puts the match id into
 * FEED_PATH through createUrl. It then queues a priority GET, with this object registered as the
 * URL's listener, but only when RwcApplication.acquireFeedMutex returns non-zero; otherwise it
 * calls doOnFeedUpdated(false). dbOperation later parses the response body into a DaLineUp and
 * returns its insertOrUpdate result.
 */
package com.pelvonia.android.updater;

import android.content.Context;

import com.zenbetix.AndroidClient.RwcApplication;
import com.pelvonia.android.storageSystem.dataObject.DaLineUp;
import com.pelvonia.tabservice.asynchttp.PriorityGetRequest;
import com.pelvonia.tabservice.asynchttp.SynchronousHttpResponse;

import java.text.ParseException;

import org.json.JSONException;

public class LineUpFeed extends BaseFeed {

    private static final String TAG = "LineUpFeed";

    private static final int FEED_DOWNLOAD_PRIORITY = 50;

    public static final String FEED_PATH = "gzip/data/match=XX/lineups.json";

    private long matchId;

    public LineUpFeed(Context context, FeedListener listener, long matchId) {
        super(context, listener);
        this.matchId = matchId;
    }

    @Override
    public void update(int requestId) {
        this.requestId = requestId;
        createUrl(FEED_PATH);

        // make sure we are the only one getting this feed
        long now = RwcApplication.acquireFeedMutex(url);
        // Zero means the mutex was not obtained, so nothing is queued; super.update still runs in
        // both branches.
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
    protected void createUrl(String feedPath) {
        // lineups URL differs only in the match Id
        feedPath = feedPath.replace("XX", "" + this.matchId);
        super.createUrl(feedPath);
    }

    @Override
    public boolean isMultilingual() {
        return false;
    }

    @Override
    public int dbOperation(SynchronousHttpResponse response) {
        String responseBody = extractResponseBody(response);

        try {
            // Parsing comes first, so a JSONException or ParseException skips super.dbOperation
            // and the method returns 0; the base method's own return value is discarded.
            DaLineUp daLineUps = new DaLineUp(responseBody, context, matchId);
            super.dbOperation(response);
            return daLineUps.insertOrUpdate();

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return 0;
    }

    @Override
    public String getTag() {
        // The match id in the tag, e.g. LineUpFeed_1234, keeps the feed for each match distinct.
        return TAG + "_" + this.matchId;
    }

}
