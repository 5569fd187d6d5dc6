/*
 * Loads the list of feed update times and stores it through DaLastUpdatedFeeds. update queues no
 * request: it calls onRequestCompleted with a null response, which reads the bundled
 * lastupdated.json asset instead. A real 200 response would be decoded with extractResponseBody.
 * Unlike the other feeds, this one takes no feed mutex and writes to the database on the calling
 * thread.
 */
package com.pelvonia.android.updater;

import android.content.Context;
import android.content.res.AssetManager;

import com.pelvonia.android.storageSystem.dataObject.DaLastUpdatedFeeds;
import com.pelvonia.tabservice.asynchttp.QueuedAsyncHttpRequestManager;
import com.pelvonia.tabservice.asynchttp.SynchronousHttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class LastUpdatedFeeds extends BaseFeed implements QueuedAsyncHttpRequestManager.QueueAsyncHttpRequestListener {
    public static final String FEED_PATH = "data/lastupdated.json";
    private static final String TAG = "LastUpdatedFeeds";
    private static final String FAKE_LAST_UPDATED_JSON = "lastupdated.json";

    public LastUpdatedFeeds(Context context, FeedListener onFeedUpdatedListener) {
        super(context, onFeedUpdatedListener);
    }

    @Override
    public void update(int requestId) {
        // No request is made; the bundled asset is loaded instead
        this.requestId = requestId;
        // The null response selects the asset branch in onRequestCompleted.
        onRequestCompleted(url, null);
    }

    @Override
    public void onRequestCompleted(String url, SynchronousHttpResponse shr) {
        String responseJsonString = null;

        if (shr == null) {
            // Without a response, load the local json file from the assets
            responseJsonString = getFakeFileFromAssets();

        } else if (shr.getStatusCode() == 200) {
            // A status other than 200 leaves the string null, so nothing is stored.
            responseJsonString = extractResponseBody(shr);
        }

        if (responseJsonString != null) {
            // JSON and parse errors are printed and skipped, leaving earlier stored data as it
            // was.
            try {
                JSONObject json = new JSONObject(responseJsonString);
                DaLastUpdatedFeeds lu = new DaLastUpdatedFeeds(json, context);
                lu.insertOrUpdate();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // The listener is told changes were made on every path, including a failed read or parse.
        doOnFeedUpdated(true);
    }

    /**
     * Reads the asset in 8192-byte chunks until read returns -1, then decodes with the platform
     * default charset; any IOException yields null, so nothing is stored.
     */
    private String getFakeFileFromAssets() {

        String result = null;

        try {
            AssetManager assManager = context.getAssets();
            InputStream ins = assManager.open(FAKE_LAST_UPDATED_JSON);
            byte[] buf = new byte[8192];
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int count = 0;

            // Decoded once at the end, so a character split across two reads stays whole.
            while ((count = ins.read(buf, 0, 8192)) >= 0) {
                bytes.write(buf, 0, count);
            }
            ins.close();
            result = bytes.toString();

        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

        return result;
    }

    @Override
    public boolean isMultilingual() {
        return false;
    }

    @Override
    public String getTag() {
        return TAG;
    }

}
