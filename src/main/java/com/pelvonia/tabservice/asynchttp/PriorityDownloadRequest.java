package com.pelvonia.tabservice.asynchttp;

import java.io.File;

/**
 * A queued GET that streams the body into contentFile instead of memory.
 */
public class PriorityDownloadRequest extends PriorityRequest {

    private File contentFile;
    private String lastModifiedTime;
    
    /**
     * lastModifiedTime is sent as If-Modified-Since when not null; contentFile may already exist
     * and is then replaced, or kept as it is on a 304.
     */
    public PriorityDownloadRequest(int priority, String url, File contentFile, String lastModifiedTime) {
        super(priority, url);
        this.contentFile = contentFile;
        this.lastModifiedTime = lastModifiedTime;
    }
    
    @Override
    public void execute(AsyncHttpRequest.OnAsyncProgressChangedListener onAsyncProgressChangedListener, AsyncHttpRequest.OnAsyncRequestCompletedListener onAsyncRequestCompletedListener) {
        AsyncHttpRequest ashr = new AsyncHttpRequest(url.toString(), onAsyncRequestCompletedListener);
        ashr.addHeaders(headers);
        ashr.executeDownloadRequest(contentFile, onAsyncProgressChangedListener, lastModifiedTime);
    }
}
