/*
 * Fetches the score of one match and stores it. update fills the match id into FEED_PATH. If
 * acquireFeedMutex returns non-zero, it registers this object as listener and queues a GET at
 * priority 40 with an accept-encoding header; a zero result reports doOnFeedUpdated(false)
 * instead. dbOperation parses the reply into DaScore for the match and returns its insertOrUpdate
 * result.
 */
package com.pelvonia.android.updater;

import android.content.Context;

import com.zenbetix.AndroidClient.RwcApplication;
import com.pelvonia.android.storageSystem.dataObject.DaScore;
import com.pelvonia.tabservice.asynchttp.PriorityGetRequest;
import com.pelvonia.tabservice.asynchttp.SynchronousHttpResponse;

import java.text.ParseException;

import org.json.JSONException;

public class ScoreFeed extends BaseFeed {

    private static final String TAG = "ScoreFeed";

    /**
     * Set to 40, which differs from the 50 that most feeds here use and from the 10 of the live
     * headers feed.
     */
    private static final int FEED_DOWNLOAD_PRIORITY = 40;

    public static final String FEED_PATH = "gzip/data/match=XX/score.json";

    private long matchId;

    public ScoreFeed(Context context, FeedListener listener, long matchId) {
        super(context, listener);
        this.matchId = matchId;
    }

    @Override
    public void update(int requestId) {
        this.requestId = requestId;
        createUrl(FEED_PATH);

        // make sure we are the only one getting this feed
        long now = RwcApplication.acquireFeedMutex(url);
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

        // super.update runs whether or not the request was queued.
        super.update(requestId);
    }

    @Override
    protected void createUrl(String feedPath) {
        // score URL differs only in the match Id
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
            // A JSONException or ParseException from the constructor skips super.dbOperation, and
            // the method then returns 0.
            DaScore daScore = new DaScore(responseBody, context, matchId);
            super.dbOperation(response);
            return daScore.insertOrUpdate();

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return 0;
    }

    @Override
    public String getTag() {
        // Example: matchId 1234 gives ScoreFeed_1234.
        return TAG + "_" + this.matchId;
    }

}
