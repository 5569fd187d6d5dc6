/*
 * Runs a feed's dbOperation off the main thread, releases the feed mutex for the url once it
 * returns, then reports the row count back to the feed on the main thread.
 */
package com.pelvonia.android.updater;

import android.os.AsyncTask;

import com.zenbetix.AndroidClient.RwcApplication;
import com.pelvonia.tabservice.asynchttp.SynchronousHttpResponse;

public class FeedAsyncTask extends AsyncTask<Void, Void, Void> {
    private DbWorkerTask dbWorkerTask;
    private SynchronousHttpResponse synchronousHttpResponse;
    /**
     * Written by doInBackground and read by onPostExecute, which AsyncTask runs after the
     * background step.
     */
    private int count;
    private String url;

    public FeedAsyncTask(DbWorkerTask dbWorkerTask, SynchronousHttpResponse synchronousHttpResponse, String url) {
        super();
        this.dbWorkerTask = dbWorkerTask;
        this.synchronousHttpResponse = synchronousHttpResponse;
        this.url = url;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The mutex is released after this call, so another update for the url is skipped until
        // the rows are written.
        count = dbWorkerTask.dbOperation(synchronousHttpResponse);
        
        /*
        * Finished queueing this feed in the db so we can release the mutex.
        * */
        RwcApplication.releaseFeedMutex(url);
        
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Always reports changesMade true, even when dbOperation returned 0 after a parse failure.
        dbWorkerTask.doOnFeedUpdated(true, count);
    }

    public interface DbWorkerTask {
        public int dbOperation(SynchronousHttpResponse synchronousHttpResponse);
        public void doOnFeedUpdated(boolean changesMade, int rowsChanged);
    }
}
