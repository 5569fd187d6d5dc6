/*
 * Base for feed updaters that fetch a JSON or image resource over HTTP and store it in the local
 * database. A subclass's update builds url with createUrl, takes the feed mutex for that url,
 * queues a request carrying the stored Last-Modified value and then calls this class's update. The
 * queue calls onRequestCompleted, which either releases the mutex and reports no change, or hands
 * the response to FeedAsyncTask, whose background dbOperation parses and stores the body before
 * the listener hears of it. Stored times are keyed by getTag plus a language suffix, so getTag and
 * isMultilingual must give the same answer every time for a feed.
 */
package com.pelvonia.android.updater;

import android.content.Context;

import com.zenbetix.AndroidClient.RwcApplication;
import com.pelvonia.android.storageSystem.dataObject.DaFeedStatus;
import com.pelvonia.tabservice.asynchttp.QueuedAsyncHttpRequestManager;
import com.pelvonia.tabservice.asynchttp.SynchronousHttpResponse;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * Base feed class to abstract the update and onUpdated classes.
 */
public abstract class BaseFeed implements QueuedAsyncHttpRequestManager.QueueAsyncHttpRequestListener, FeedAsyncTask.DbWorkerTask {
    /**
     * Compared exactly against the response type once that is lower-cased and trimmed, so a type
     * carrying parameters such as a charset suffix is rejected.
     */
    private static final String[] allowedMimeTypes = new String[] { "application/json", "image/jpeg", "image/png", "image/pjpeg", "image/x-png" };
    private static final String CONTENT_ENCODING_HEADER = "Content-Encoding";
    /**
     * Subclasses add this to a request to ask for a compressed body; extractResponseBody inflates
     * only when the response's Content-Encoding says gzip.
     */
    protected static final Header HEADER_ACCEPT_ENCODING = new BasicHeader("Accept-Encoding", "gzip");
    private static final String CONTENT_ENCODING_GZIP = "gzip";
    private static final String HEADER_LAST_MODIFIED = "Last-Modified";

    protected static final String SERVER_ROOT = "syndication.zenbetix.com";
    protected static final String METHOD = "http://";
    private static final String LANG_FRENCH = "fr";
    private static final String LANG_SPANISH = "es";

    protected String lastModifiedTime;

    public interface FeedListener {
        void onFeedUpdated(int requestId, boolean changesMade, int rowsChanged);
        void onExceptionThrown(int requestId, Exception e);
    }

    /**
     * Built by createUrl and used as the key both for the feed mutex and for the queue's listener
     * registration, so it must be set before either call.
     */
    protected String url;
    protected Context context;
    protected FeedListener onFeedUpdatedListener;
    /**
     * Set by subclasses at the start of update and echoed in every listener callback, so the
     * caller can match each result to the request that asked for it.
     */
    protected int requestId;


    public BaseFeed(Context context, FeedListener onFeedUpdatedListener) {
        this.context = context;
        this.onFeedUpdatedListener = onFeedUpdatedListener;
    }

    /**
     * True only for feeds that declare themselves multilingual, and only when the language is
     * French or Spanish; any other language falls back to the shared host and the unsuffixed tag.
     */
    private boolean isSupportedLocale(Locale locale) {
        return (isMultilingual() && (locale.getLanguage().equalsIgnoreCase(LANG_FRENCH) || locale.getLanguage().equalsIgnoreCase(LANG_SPANISH)));
    }

    protected void createUrl(String feedPath) {
        Locale locale = Locale.getDefault();
        if(isSupportedLocale(locale)) {
            url = METHOD + locale.getLanguage() + "." + SERVER_ROOT + File.separator + feedPath;
        } else {
            url = METHOD + SERVER_ROOT + File.separator + feedPath;
        }
    }

    public void doOnFeedUpdated(boolean changesMade, int rowsChanged) {
        if (onFeedUpdatedListener != null) {
            onFeedUpdatedListener.onFeedUpdated(requestId, changesMade, rowsChanged);
        }
    }

    /**
     * Used where no row count is known, so zero rows are reported.
     */
    public void doOnFeedUpdated(boolean changesMade) {
        if (onFeedUpdatedListener != null) {
            onFeedUpdatedListener.onFeedUpdated(requestId, changesMade, 0);
        }
    }

    public void doOnExceptionThrown(Exception e) {
        if (onFeedUpdatedListener != null) {
            onFeedUpdatedListener.onExceptionThrown(requestId, e);
        }
    }

    /**
     * Scans the headers case-insensitively for a Content-Encoding whose value contains gzip, then
     * either inflates the body through a 10240-char buffer or decodes it directly, in both cases
     * with the platform default charset. If inflating throws, the error is printed and an empty
     * string is returned.
     */
    public String extractResponseBody(SynchronousHttpResponse synchronousHttpResponse ) {
        boolean isGzip = false;
        for (Header header: synchronousHttpResponse.getHeaders()) {
            if (header.getName().toLowerCase().equals(CONTENT_ENCODING_HEADER.toLowerCase()) &&
                    header.getValue().toLowerCase().contains(CONTENT_ENCODING_GZIP)) {
                isGzip = true;
                break;
            }
        }

        byte[] body = synchronousHttpResponse.getBody();
        String responseText = "";
           if (isGzip) {
            try {
                GZIPInputStream gStream = new GZIPInputStream(new ByteArrayInputStream(body));
                BufferedReader br = new BufferedReader(new InputStreamReader(gStream));
                StringWriter wr = new StringWriter();
                char[] buffer = new char[10240];
                for(int i= 0; (i = br.read(buffer)) > 0;) {
                    wr.write(buffer, 0, i);
                }
                responseText = new String(wr.toString());
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            responseText = new String(body);
        }

        return responseText;
    }

    /**
     * A null response, a status other than 200, or a type outside allowedMimeTypes counts as
     * failure.
     */
    @Override
    public void onRequestCompleted(String url, SynchronousHttpResponse synchronousHttpResponse) {
        if (synchronousHttpResponse == null || synchronousHttpResponse.getStatusCode() != 200 ||
                !isAllowedMimeType(synchronousHttpResponse.getType())) {
            /*
            * If something goes wrong we let the app continue running on the assumption
            * that it'll fetch the next version of the feed on the success.
            * */

            RwcApplication.releaseFeedMutex(url);
            // The mutex is released just above because no FeedAsyncTask runs on this path; without
            // that release, later update calls for the same url would be skipped.
            doOnFeedUpdated(false);
        } else {
            /*
            * Database operations are done on another thread.
            * */

            FeedAsyncTask feedAsyncTask = new FeedAsyncTask(this, synchronousHttpResponse, url);
            // The task releases the mutex only after dbOperation finishes, so a second update for
            // the same url is skipped until the data is stored.
            feedAsyncTask.execute();
        }
    }

    /**
     * Runs on FeedAsyncTask's background thread, and the returned count reaches the listener as
     * rowsChanged.
     */
    @Override
    public int dbOperation(SynchronousHttpResponse synchronousHttpResponse) {
        /*
        * This isn't abstract like it should be since it's graceful to let tasks that are cheaper
        * to do on request returns to not override this method.
        * */

        // Subclasses call this once their body has parsed, so a body that fails is fetched again
        // in full rather than answered as not modified.
        setLastUpdatedTime(synchronousHttpResponse.getHeaders());
        return 0;
    }

    /**
     * Key under which the feed's Last-Modified time is stored; feeds that cover one match add the
     * match id to it.
     */
    public abstract String getTag();
    public abstract boolean isMultilingual();

    /**
     * Builds the same key as setLastUpdatedTime. For example, tag "CommentaryFeed_42" under a
     * Spanish locale becomes "CommentaryFeed_42_es", so each language keeps its own time.
     */
    public String getLastUpdatedTime() {
        String tag = getTag();
        Locale locale = Locale.getDefault();
        if(isSupportedLocale(locale)) {
            tag += "_" + locale.getLanguage();
        }
        DaFeedStatus daFeedStatus = new DaFeedStatus(context, tag);
        return daFeedStatus.getLastUpdated();
    }

    public void setLastUpdatedTime(String lastUpdatedTime) {
        String tag = getTag();
        Locale locale = Locale.getDefault();
        if(isSupportedLocale(locale)) {
            tag += "_" + locale.getLanguage();
        }
        DaFeedStatus daFeedStatus = new DaFeedStatus(context, tag, lastUpdatedTime);
        daFeedStatus.insertOrUpdate();
    }

    /**
     * Every Last-Modified header found is stored in turn, so with duplicates the last one wins;
     * with none, nothing is written.
     */
    public void setLastUpdatedTime(Header[] headers) {
        for (int i = 0; i < headers.length; i++) {
            if (headers[i].getName().equalsIgnoreCase(HEADER_LAST_MODIFIED)) {
                setLastUpdatedTime(headers[i].getValue());
            }
        }
    }

    /**
     * Called by subclasses after queueing their request.
     * */
    public void update(int requestId) {
                /*
        * Sends the visit stats when the feed is updated.
        * */
        if (RwcApplication.isVisitActive()) {
            // Analytics dispatch runs on its own thread so update returns at once; it happens
            // whether or not the subclass queued a request.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    RwcApplication.analytics.dispatch();
                }
            }).start();
        }

    }

    /**
     * Forwards queue failures to the listener together with this feed's requestId.
     */
    @Override
    public void onExceptionThrown(Exception e) {
        doOnExceptionThrown(e);
    }

    @Override
    public void onProgressChanged(String url, long bytesDownloaded, long bytesTotal) {
        // Nop
    }


    private static boolean isAllowedMimeType(String type) {
        type = type.toLowerCase().trim();
        for (String t : allowedMimeTypes) {
            if (type.equals(t)) {
                return true;
            }
        }
        return false;
    }

}
