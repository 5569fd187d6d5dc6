package com.pelvonia.android.updater;

import android.content.Context;

import com.zenbetix.AndroidClient.RwcApplication;
import com.pelvonia.android.storageSystem.StorageController;
import com.pelvonia.tabservice.asynchttp.PriorityDownloadRequest;
import com.pelvonia.tabservice.asynchttp.QueuedAsyncHttpRequestManager;
import com.pelvonia.tabservice.asynchttp.SynchronousHttpResponse;

import java.io.File;

public class ImageFeed extends BaseFeed {
    private static final int FEED_DOWNLOAD_PRIORITY = 20;
    private static final String TAG = "ImageFeed";
    private static final int MINIMUM_IMAGE_SIZE = 100;

    /**
     * This is the url as given, before density correction. The mutex, listener and request all use
     * densityCorrectedUrl instead.
     */
    private String url;
    private int imageType;
    private String densityCorrectedUrl;
    private File contentFile;

    public ImageFeed(Context context, FeedListener onImageFeedUpdated, String url, int imageType) {
        super(context, onImageFeedUpdated);
        this.url = url;
        this.imageType = imageType;
    }

    @Override
    public void update(int requestId) {
        this.requestId = requestId;

        /*
        * The URL can differ depending on the image type and density.
        * */
        densityCorrectedUrl = StorageController.makeImageSizeUrl(url, imageType);

        /*
        * The destination file is worked out when the request is queued, so the response
        * handler doesn't need to work it out again.
        * */
        contentFile = StorageController.getHashPathFromUrl(densityCorrectedUrl);

        // The mutex and listener are keyed by the corrected url, so the same image at two
        // densities can download at the same time.
        if (RwcApplication.acquireFeedMutex(densityCorrectedUrl) != 0) {
            QueuedAsyncHttpRequestManager qahrm = RwcApplication.queuedAsyncHttpRequestManager;
            PriorityDownloadRequest priorityDownloadRequest = new PriorityDownloadRequest(FEED_DOWNLOAD_PRIORITY, densityCorrectedUrl, contentFile, getLastUpdatedTime());
            qahrm.setQueueAsyncHttpRequestListener(densityCorrectedUrl, this);
            qahrm.addRequestToQueue(priorityDownloadRequest);
        } else {
            doOnFeedUpdated(false);
        }
        super.update(requestId);
    }

    @Override
    public String getTag() {
        // The tag includes the corrected url, so each image size keeps its own last-updated time.
        return TAG + "_" + densityCorrectedUrl;
    }

    @Override
    public boolean isMultilingual() {
        return false;
    }

    @Override
    public void onRequestCompleted(String url, SynchronousHttpResponse shr) {
        // No content type check is made here, unlike in BaseFeed. The file is written by the
        // download request, not by a database task.
        if (shr == null || shr.getStatusCode() != 200) {/* If something goes wrong we let the app continue running
            on the assumption that it'll fetch the next version of the feed on the success.  */
            wipeContentFileIfEmpty();
            doOnFeedUpdated(false);
        } else {
            setLastUpdatedTime(shr.getHeaders());
            wipeContentFileIfEmpty();
            doOnFeedUpdated(true);
        }
        // Released on both paths, after the file size has been checked.
        RwcApplication.releaseFeedMutex(densityCorrectedUrl);
    }

    /**
     * Deletes the downloaded file if it is too small to be a usable image.
     */
    private void wipeContentFileIfEmpty() {
        // Files under 100 bytes are deleted on both paths, so an empty or cut-off body is not kept
        // as an image.
        if (contentFile.length() < MINIMUM_IMAGE_SIZE) {
            contentFile.delete();
        }
    }
}
