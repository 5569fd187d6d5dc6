/*
 * Collects multipart POST parts into one AsyncHttpRequest created at construction; execute then
 * attaches the completion listener and the inherited headers and sends it, so parts have to be
 * added before execute runs.
 */
package com.pelvonia.tabservice.asynchttp;

import java.io.File;

public class PriorityMultiPartPostRequest extends PriorityRequest {

    private AsyncHttpRequest asyncHttpRequest;
    
    public PriorityMultiPartPostRequest(int priority, String url) {
        super(priority, url);
        // No completion listener is known at construction, so null is passed here and execute
        // supplies the real one; the progress listener given to execute is never used.
        asyncHttpRequest = new AsyncHttpRequest(url, null);
    }

    public void addRequestPart(String key, String contentString) {
        asyncHttpRequest.addRequestPart(key, contentString);
    }

    public void addRequestPart(String key, File contentFile) {
        asyncHttpRequest.addRequestPart(key, contentFile);
    }
    
    @Override
    public void execute(AsyncHttpRequest.OnAsyncProgressChangedListener onAsyncProgressChangedListener, AsyncHttpRequest.OnAsyncRequestCompletedListener onAsyncRequestCompletedListener) {
        asyncHttpRequest.setOnAsyncRequestCompletedListener(onAsyncRequestCompletedListener);
        asyncHttpRequest.addHeaders(headers);
        asyncHttpRequest.executeMultipartPostRequest();
    }
}
