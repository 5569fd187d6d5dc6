/*
 * Fetches the top five commentary entries for one match and stores them through
 * DaCommentary.insertOrUpdateNoDelete, where the full commentary feed uses insertOrUpdate. The
 * request goes out at priority 30 with no Accept-Encoding header, so the body is decoded as sent
 * unless the server marks it gzip. update, onRequestCompleted and dbOperation follow the same
 * mutex and background-thread path as the other BaseFeed subclasses.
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

public class CommentaryTop5Feed extends BaseFeed {
    public static final String FEED_PATH = "data/match=XX/commentarytop5.json";
    private static final int FEED_DOWNLOAD_PRIORITY = 30;
    private static final String TAG = "CommentaryTop5Feed";

    private long matchId;

    public CommentaryTop5Feed(Context context, FeedListener onCommentaryTop5FeedUpdated, long matchId) {
        super(context, onCommentaryTop5FeedUpdated);
        this.matchId = matchId;
    }

    @Override
    public void update(int requestId) {
        this.requestId = requestId;

        createUrl(FEED_PATH);
        // A zero result means the url is already held, so no second request is queued and the
        // listener is told nothing changed.
        if (RwcApplication.acquireFeedMutex(url) != 0) {
            QueuedAsyncHttpRequestManager qahrm = RwcApplication.queuedAsyncHttpRequestManager;
            PriorityGetRequest priorityRequest = new PriorityGetRequest(FEED_DOWNLOAD_PRIORITY, url, getLastUpdatedTime());
            qahrm.setQueueAsyncHttpRequestListener(url, this);
            qahrm.addRequestToQueue(priorityRequest);
        } else {
            doOnFeedUpdated(false);
        }
        super.update(requestId);
    }

    @Override
    protected void createUrl(String feedPath) {

        // For match 7 the path becomes "data/match=7/commentarytop5.json".
        String feedPathForMatch = feedPath.replace("XX", "" + matchId);

        super.createUrl(feedPathForMatch);
    }

    @Override
    public int dbOperation(SynchronousHttpResponse synchronousHttpResponse) {
        String feed = extractResponseBody(synchronousHttpResponse);
        try {
            // If parsing throws, 0 rows are returned and no Last-Modified is stored, because
            // super.dbOperation is never reached.
            DaCommentary commentary = new DaCommentary(feed, context, matchId);
            super.dbOperation(synchronousHttpResponse);
            return commentary.insertOrUpdateNoDelete();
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

    @Override
    public String getTag() {
        // Includes the match id so each match keeps its own stored time; under French or Spanish a
        // language suffix is added as well.
        return TAG + "_" + matchId;
    }
}
