/*
 * Fetches head-to-head data for one match, with the match id put into the path, and stores it
 * through DaHeadToHead. update queues a gzip-accepting request at priority 50 under the url mutex.
 * dbOperation runs on FeedAsyncTask's background thread and records Last-Modified only after the
 * body has parsed.
 */
package com.pelvonia.android.updater;

import android.content.Context;

import com.zenbetix.AndroidClient.RwcApplication;
import com.pelvonia.android.storageSystem.dataObject.DaHeadToHead;
import com.pelvonia.tabservice.asynchttp.PriorityGetRequest;
import com.pelvonia.tabservice.asynchttp.QueuedAsyncHttpRequestManager;
import com.pelvonia.tabservice.asynchttp.SynchronousHttpResponse;

import java.text.ParseException;

import org.json.JSONException;

public class HeadToHeadFeed extends BaseFeed {
    public static final String FEED_PATH = "gzip/data/match=XX/head2head.json";
    private static final int FEED_DOWNLOAD_PRIORITY = 50;
    private static final String TAG = "HeadToHeadFeed";

    private long matchId;

    public HeadToHeadFeed(Context context, FeedListener onHeadToHeadFeedUpdated, long matchId) {
        super(context, onHeadToHeadFeedUpdated);
        this.matchId = matchId;
    }

    @Override
    public void update(int requestId) {
        this.requestId = requestId;

        createUrl(FEED_PATH);
        // A zero result means a request for this url is already held, so the listener is told
        // nothing changed.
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
    protected void createUrl(String feedPath) {

        // For match 42 the path becomes "gzip/data/match=42/head2head.json".
        String feedPathForMatch = feedPath.replace("XX", "" + matchId);

        super.createUrl(feedPathForMatch);
    }

    @Override
    public boolean isMultilingual() {
        // The feed is not multilingual, so the url and tag carry no language part even though they
        // carry the match id.
        return false;
    }

    @Override
    public int dbOperation(SynchronousHttpResponse synchronousHttpResponse) {
        String feed = extractResponseBody(synchronousHttpResponse);
        try {
            // DaHeadToHead gets no match id; the id only shapes the url and the tag. A failed
            // parse returns 0 without touching the stored time.
            DaHeadToHead h2h = new DaHeadToHead(feed, context);
            super.dbOperation(synchronousHttpResponse);
            return h2h.insertOrUpdate();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;

    }

    @Override
    public String getTag() {
        // One stored time per match, for example "HeadToHeadFeed_42".
        return TAG + "_" + matchId;
    }
}
