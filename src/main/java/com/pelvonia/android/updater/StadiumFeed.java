/*
 * Fetches info for one stadium and stores it. update fills the stadium id into a path that has no
 * gzip/ segment. When acquireFeedMutex returns non-zero it queues a GET without an accept-encoding
 * header; otherwise it reports doOnFeedUpdated(false). dbOperation parses the body into DaStadium
 * and returns its insertOrUpdate result.
 */
package com.pelvonia.android.updater;

import android.content.Context;

import com.zenbetix.AndroidClient.RwcApplication;
import com.pelvonia.android.storageSystem.dataObject.DaStadium;
import com.pelvonia.tabservice.asynchttp.PriorityGetRequest;
import com.pelvonia.tabservice.asynchttp.SynchronousHttpResponse;

import java.text.ParseException;

import org.json.JSONException;

public class StadiumFeed extends BaseFeed {

    private static final String TAG = "StadiumFeed";

    private static final int FEED_DOWNLOAD_PRIORITY = 50;

    public static final String FEED_PATH = "stadium=XX/info.json";

    private long stadiumId;

    public StadiumFeed(Context context, FeedListener listener, long stadiumId) {
        super(context, listener);
        this.stadiumId = stadiumId;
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
            RwcApplication.queuedAsyncHttpRequestManager.addRequestToQueue(queuedHttpRequest);
        } else {
            doOnFeedUpdated(false);
        }

        super.update(requestId);
    }

    @Override
    protected void createUrl(String feedPath) {
        // stadium URL differs only in the stadium Id
        feedPath = feedPath.replace("XX", "" + this.stadiumId);
        super.createUrl(feedPath);
    }

    @Override
    public boolean isMultilingual() {
        // Returns true, as NewsFeed does; the other feeds here return false.
        return true;
    }

    @Override
    public int dbOperation(SynchronousHttpResponse response) {
        String responseBody = extractResponseBody(response);

        try {
            // Unlike the line-up and score feeds, this data object does not receive the id, only
            // the body and context. On a parse exception, super.dbOperation is skipped and 0 is
            // returned.
            DaStadium daStadium = new DaStadium(responseBody, context);
            super.dbOperation(response);
            return daStadium.insertOrUpdate();

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return 0;
    }

    @Override
    public String getTag() {
        // Example: stadiumId 9 gives StadiumFeed_9, one tag per stadium.
        return TAG + "_" + this.stadiumId;
    }

}
