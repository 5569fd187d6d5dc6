/*
 * Wraps a queued single-part POST whose body is either a string or a file, chosen by constructor;
 * execute builds a fresh AsyncHttpRequest with the completion listener and inherited headers and
 * sends whichever body was set.
 */
package com.pelvonia.tabservice.asynchttp;

import java.io.File;

public class PrioritySinglePartPostRequest extends PriorityRequest {

    private File contentFile;
    private String contentString;
    
    public PrioritySinglePartPostRequest(int priority, String url, String contentString) {
        super(priority, url);
        this.contentString = contentString;
    }
    
    public PrioritySinglePartPostRequest(int priority, String url, File contentFile) {
        super(priority, url);
        this.contentFile = contentFile;
    }
    
    @Override
    public void execute(AsyncHttpRequest.OnAsyncProgressChangedListener onAsyncProgressChangedListener, AsyncHttpRequest.OnAsyncRequestCompletedListener onAsyncRequestCompletedListener) {
        AsyncHttpRequest ashr = new AsyncHttpRequest(url, onAsyncRequestCompletedListener);
        ashr.addHeaders(headers);
        // String content is checked first; if the constructor got a null body, neither branch runs
        // and execute sends nothing.
        if (contentString != null) {
            ashr.executeSinglePartPostRequest(contentString);
        } else if (contentFile != null) {
            ashr.executeSinglePartPostRequest(contentFile);
        }
    }
}
