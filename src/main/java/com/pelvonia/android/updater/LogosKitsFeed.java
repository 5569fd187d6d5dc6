/*
 * Fetches the logos-and-kits JSON from gzip/data/logoskits.json and writes it to storage. update
 * queues a priority-50 GET with an accept-encoding header only when acquireFeedMutex returns
 * non-zero, and otherwise reports doOnFeedUpdated(false). dbOperation builds a DaLogosKits from
 * the response body and returns its insertOrUpdate result, or 0 on a parse error.
 */
package com.pelvonia.android.updater;

import android.content.Context;

import com.zenbetix.AndroidClient.RwcApplication;
import com.pelvonia.android.storageSystem.dataObject.DaLogosKits;
import com.pelvonia.tabservice.asynchttp.PriorityGetRequest;
import com.pelvonia.tabservice.asynchttp.SynchronousHttpResponse;

import java.text.ParseException;

import org.json.JSONException;

public class LogosKitsFeed extends BaseFeed {

    private static final String TAG = "LogosKitsFeed";

    private static final int FEED_DOWNLOAD_PRIORITY = 50;

    public static final String FEED_PATH = "gzip/data/logoskits.json";

    public LogosKitsFeed(Context context, FeedListener listener) {
        super(context, listener);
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
            // The listener is registered under the same url key before the request is queued, so
            // it is in place by the time the queue handles the request.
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
            // Parsing happens before super.dbOperation; a JSONException or ParseException skips
            // both the base step and the insert.
            DaLogosKits daLogosKits = new DaLogosKits(responseBody, context);
            super.dbOperation(response);
            return daLogosKits.insertOrUpdate();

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
