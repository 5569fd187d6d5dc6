/*
 * Fetches the live header data as a single feed with no parameters and writes it to storage.
 * update queues a GET for data/liveheader.json when acquireFeedMutex returns non-zero, registering
 * this object as the URL's listener first, and otherwise calls doOnFeedUpdated(false). dbOperation
 * parses the reply into DaLiveHeaders and returns its insertOrUpdate result.
 */
package com.pelvonia.android.updater;

import android.content.Context;

import com.zenbetix.AndroidClient.RwcApplication;
import com.pelvonia.android.storageSystem.dataObject.DaLiveHeaders;
import com.pelvonia.tabservice.asynchttp.PriorityGetRequest;
import com.pelvonia.tabservice.asynchttp.SynchronousHttpResponse;

import java.text.ParseException;

import org.json.JSONException;

public class LiveHeadersFeed extends BaseFeed {

    private static final String TAG = "LiveHeadersFeed";

    /**
     * Value 10, lower than the 40 or 50 that the other feeds here pass to PriorityGetRequest.
     */
    private static final int FEED_DOWNLOAD_PRIORITY = 10;

    public static final String FEED_PATH = "data/liveheader.json";

    public LiveHeadersFeed(Context context, FeedListener listener) {
        super(context, listener);
    }

    @Override
    public void update(int requestId) {
        this.requestId = requestId;
        createUrl(FEED_PATH);

        // make sure we are the only one getting this feed
        long now = RwcApplication.acquireFeedMutex(url);
        // No HEADER_ACCEPT_ENCODING is added here, unlike the feeds whose path begins with gzip/.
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
    public boolean isMultilingual() {
        return false;
    }

    @Override
    public int dbOperation(SynchronousHttpResponse response) {
        String responseBody = extractResponseBody(response);

        try {
            // If the constructor throws, super.dbOperation is skipped and 0 is returned.
            DaLiveHeaders daLiveHeaders = new DaLiveHeaders(responseBody, context);
            super.dbOperation(response);
            return daLiveHeaders.insertOrUpdate();

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return 0;
    }

    @Override
    public String getTag() {
        return TAG;
    }

}
