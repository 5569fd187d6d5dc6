package com.pelvonia.tabservice.asynchttp;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * A request waiting in QueuedAsyncHttpRequestManager; lower priority values run first.
 */
public abstract class PriorityRequest {

    protected String url;
    protected List<Header> headers = new ArrayList<Header>();
    /**
     * Fixed at construction; the queue orders by it through getPriority.
     */
    private int priority;

    public PriorityRequest(int priority, String url) {
        this.priority = priority;
        this.url = url;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Headers added before the request is queued are sent when it executes; null is ignored.
     */
    public void addHeader(Header header) {
        // A null header is dropped, so the list never holds null.
        if (header != null) {
            headers.add(header);
        }
    }

    /**
     * Starts the request in the background and returns at once.
     */
    public abstract void execute(AsyncHttpRequest.OnAsyncProgressChangedListener onAsyncProgressChangedListener, AsyncHttpRequest.OnAsyncRequestCompletedListener onAsyncRequestCompletedListener);
}
