/*
 * Fetches the commentary for one match, with the match id put into the path, and stores it through
 * DaCommentary. update queues a gzip-accepting request at priority 40 unless the feed mutex for
 * the url is already held. The response arrives at BaseFeed.onRequestCompleted, and dbOperation
 * runs on FeedAsyncTask's background thread. Language-specific hosts and tags are used because the
 * feed is multilingual.
 */
package com.pelvonia.android.updater;

import android.content.Context;

import com.zenbetix.AndroidClient.RwcApplication;
import com.pelvonia.android.storageSystem.dataObject.DaCommentary;
import com.pelvonia.tabservice.asynchttp.PriorityGetRequest;
import com.pelvonia.tabservice.asynchttp.QueuedAsyncHttpRequestManager;
import com.pelvonia.tabservice.asynchttp.SynchronousHttpResponse;

import java.text.ParseException;

import org.json.JSONException;

public class CommentaryFeed extends BaseFeed {
    public static final String FEED_PATH = "gzip/data/match=XX/commentary.json";
    private static final int FEED_DOWNLOAD_PRIORITY = 40;
    private static final String TAG = "CommentaryFeed";

    private long matchId;

    public CommentaryFeed(Context context, FeedListener onCommentaryFeedUpdated, long matchId) {
        super(context, onCommentaryFeedUpdated);
        this.matchId = matchId;
    }

    public void update(int requestId) {
        // Set first because doOnFeedUpdated in the skip branch reports it straight away.
        this.requestId = requestId;

        // The url must exist before the mutex and listener calls below, which are keyed by it.
        createUrl(FEED_PATH);
        /*
        * If we can scab the mutex then we will use it since the feed isn't in the queue
        * otherwise we will also skip cos it's already queued.
        * */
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
    public String getTag() {
        return TAG + "_" + matchId;
    }

    @Override
    protected void createUrl(String feedPath) {

        // For match 42 the path becomes "gzip/data/match=42/commentary.json".
        String feedPathForMatch = feedPath.replace("XX", "" + matchId);

        super.createUrl(feedPathForMatch);
    }

    @Override
    public int dbOperation(SynchronousHttpResponse synchronousHttpResponse) {
        String feed = extractResponseBody(synchronousHttpResponse);
        try {
            // Parsing happens before super.dbOperation, so a body that throws here leaves the
            // stored Last-Modified unchanged, and 0 is returned.
            DaCommentary commentary = new DaCommentary(feed, context, matchId);
            super.dbOperation(synchronousHttpResponse);
            return commentary.insertOrUpdate();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public boolean isMultilingual() {
        return true;
    }
}
