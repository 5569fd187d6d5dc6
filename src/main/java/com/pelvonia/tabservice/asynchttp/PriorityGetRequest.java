/*
 * Wraps a queued GET: each call to execute builds a new AsyncHttpRequest with the completion
 * listener, copies in the inherited headers and runs it with the stored modification time, without
 * passing on the progress listener.
 */
package com.pelvonia.tabservice.asynchttp;

public class PriorityGetRequest extends PriorityRequest {
    
    private String lastModifiedTime;
    
    public PriorityGetRequest(int priority, String url, String lastModifiedTime) {
        super(priority, url);
        this.lastModifiedTime = lastModifiedTime;
    }
    
    @Override
    public void execute(AsyncHttpRequest.OnAsyncProgressChangedListener onAsyncProgressChangedListener, AsyncHttpRequest.OnAsyncRequestCompletedListener onAsyncRequestCompletedListener) {
        AsyncHttpRequest ashr = new AsyncHttpRequest(url, onAsyncRequestCompletedListener);
        ashr.addHeaders(headers);
        ashr.executeGetRequest(lastModifiedTime);
    }
    
    public String getLastModifiedTime() {
        return lastModifiedTime;
    }
    
    /**
     * A change only affects executions started after it, since execute reads the field when it
     * runs.
     */
    public void setLastModifiedTime(String lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }
}
