/*
 * Runs prioritized requests with a cap on how many are in flight and forwards their progress and
 * completion to listeners registered per URL. Each add and each completion tries to start one
 * queued request, and the manager passes itself as both listeners to every request it executes.
 * concurrentRequests stays right only while each executed request reports completion exactly once.
 */
package com.pelvonia.tabservice.asynchttp;

import java.util.HashMap;
import java.util.PriorityQueue;

public class QueuedAsyncHttpRequestManager implements AsyncHttpRequest.OnAsyncProgressChangedListener, AsyncHttpRequest.OnAsyncRequestCompletedListener {
    
    private static final int MAX_CONCURRENT_REQUESTS = 3;
    private static final String TAG = "QueuedAsyncHttpRequestManager";
    
    private PriorityQueue<PriorityRequest> priorityQueue = new PriorityQueue<PriorityRequest>(11, new PriorityRequestComparator());
    private int maxConcurrentRequests = MAX_CONCURRENT_REQUESTS;
    private int concurrentRequests = 0;
    private HashMap<String, QueueAsyncHttpRequestListener> listenerMap = new HashMap<String, QueuedAsyncHttpRequestManager.QueueAsyncHttpRequestListener>();
    
    public synchronized void addRequestToQueue(PriorityRequest priorityRequest) {
        priorityQueue.add(priorityRequest);
        startNewRequest();
    }

    /**
     * Its callers here both hold the manager's lock; it starts at most one request per call.
     */
    private void startNewRequest() {
        if (concurrentRequests < maxConcurrentRequests) {
            PriorityRequest newRequest = priorityQueue.poll();
            if (newRequest != null) {
                newRequest.execute(this, this);
                concurrentRequests++;
            }
        }
    }

    public int getMaxConcurrentRequests() {
        return maxConcurrentRequests;
    }

    /**
     * A new limit neither stops running requests nor starts queued ones at once; it is checked at
     * the next add or completion.
     */
    public void setMaxConcurrentRequests(int maxConcurrentRequests) {
        this.maxConcurrentRequests = maxConcurrentRequests;
    }
    
    /**
     * A second listener for the same URL replaces the first, and requests sharing a URL share it.
     */
    public void setQueueAsyncHttpRequestListener(String url, QueueAsyncHttpRequestListener queueAsyncHttpRequestListener) {
        listenerMap.put(url, queueAsyncHttpRequestListener);
    }
    
    public void clearQueueAsyncHttpRequestListener(String url) {
        listenerMap.remove(url);
    }
    
    @Override
    public void onAsyncProgressChanged(AsyncHttpRequest asyncHttpRequest, long bytesDownloaded, long totalBytes) {
        String url = asyncHttpRequest.getUrl();
        QueueAsyncHttpRequestListener listener = listenerMap.get(url);
        if (listener != null) {
            listener.onProgressChanged(url, bytesDownloaded, totalBytes);
        }
    }
    
    @Override
    public synchronized void onAsyncRequestCompleted(AsyncHttpRequest asyncHttpRequest, SynchronousHttpResponse synchronousHttpResponse) {
        String url = asyncHttpRequest.getUrl();
        QueueAsyncHttpRequestListener listener = listenerMap.get(url);
        if (listener != null) {
            listener.onRequestCompleted(url, synchronousHttpResponse);
            // Dropped after the first completion for its URL, so a later request to that URL needs
            // it registered again.
            clearQueueAsyncHttpRequestListener(url);
        }
        concurrentRequests--;
        startNewRequest();
    }
    
    public interface QueueAsyncHttpRequestListener {
        void onRequestCompleted(String url, SynchronousHttpResponse synchronousHttpResponse);
        void onProgressChanged(String url, long bytesDownloaded, long totalBytes);
        void onExceptionThrown(Exception e);
    }
}
