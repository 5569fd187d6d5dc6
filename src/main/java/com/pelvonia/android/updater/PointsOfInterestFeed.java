/*
 * Fetches points of interest for one type and city pair and stores them. update fills both ints
 * into FEED_PATH. When acquireFeedMutex returns non-zero it registers itself as listener and
 * queues a priority GET with an accept-encoding header; otherwise it reports
 * doOnFeedUpdated(false). dbOperation parses the body into DaPointsOfInterest and returns its
 * insertOrUpdate result.
 */
package com.pelvonia.android.updater;

import android.content.Context;

import com.zenbetix.AndroidClient.RwcApplication;
import com.pelvonia.android.storageSystem.dataObject.DaPointsOfInterest;
import com.pelvonia.tabservice.asynchttp.PriorityGetRequest;
import com.pelvonia.tabservice.asynchttp.SynchronousHttpResponse;

import java.text.ParseException;

import org.json.JSONException;

public class PointsOfInterestFeed extends BaseFeed {

    private static final String TAG = "PointsOfInterestFeed";

    private static final int FEED_DOWNLOAD_PRIORITY = 50;

    public static final String FEED_PATH = "gzip/type=XX/city=YY/pointsofinterest.json";

    /**
     * Both values are written into the URL and the tag as decimal ints, with no range check.
     */
    private int type;
    private int city;

    public PointsOfInterestFeed(Context context, FeedListener listener, int type, int city) {
        super(context, listener);
        this.type = type;
        this.city = city;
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

        super.update(requestId);
    }

    @Override
    protected void createUrl(String feedPath) {
        // POI URL differs with city and/or venue type
        feedPath = feedPath.replace("XX", "" + this.type);
        // Example: type 2 and city 5 give gzip/type=2/city=5/pointsofinterest.json.
        feedPath = feedPath.replace("YY", "" + this.city);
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
            // Unlike the URL, the data object gets neither type nor city, only the body and
            // context. A parse exception skips super.dbOperation and returns 0.
            DaPointsOfInterest daPointsOfInterest = new DaPointsOfInterest(responseBody, context);
            super.dbOperation(response);
            return daPointsOfInterest.insertOrUpdate();

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return 0;
    }

    @Override
    public String getTag() {
        // Example: type 2 and city 5 give PointsOfInterestFeed_2_5.
        return TAG + "_" + type + "_" + city;
    }

}
