/*
 * Fetches news and stores it, either as a paged list, optionally limited to one team, or as a
 * single full item. The constructor chosen sets teamId and page, or newsItemId. update picks
 * FEED_TEAM_PATH when teamId is non-zero, and createUrl fills the TT, newsid and PP slots before
 * the base URL is built. The request is queued under acquireFeedMutex as in the other feeds.
 * dbOperation parses a DaNewsItems list, or a single DaNewsItem when newsItemId is set.
 */
package com.pelvonia.android.updater;

import android.content.Context;

import com.zenbetix.AndroidClient.RwcApplication;
import com.pelvonia.android.storageSystem.dataObject.DaNewsItem;
import com.pelvonia.android.storageSystem.dataObject.DaNewsItems;
import com.pelvonia.tabservice.asynchttp.PriorityGetRequest;
import com.pelvonia.tabservice.asynchttp.SynchronousHttpResponse;

import java.text.ParseException;

import org.json.JSONException;

public class NewsFeed extends BaseFeed {

    private static final String TAG = "NewsFeed";

    private static final int FEED_DOWNLOAD_PRIORITY = 50;

    // TT : team id
    // PP : page number
    public static final String FEED_PATH = "gzip/news/index,page=PP.json";

    public static final String FEED_TEAM_PATH = "gzip/news/team=TT/index,page=PP.json";

    /**
     * Zero in these fields means unset. No constructor sets both teamId and newsItemId, so the
     * team and item modes do not mix.
     */
    private long teamId = 0;
    private long newsItemId = 0;
    private long page = 0;

    /**
     * News feed for news items across all team. Paging is enabled.
     * 
     * @param context
     * @param listener
     */
    public NewsFeed(Context context, FeedListener listener) {
        super(context, listener);
    }

    /**
     * News feed for news items for team id. Paging is enabled.
     * 
     * @param context
     * @param listener
     * @param teamId
     * @param page
     */
    public NewsFeed(Context context, FeedListener listener, long teamId, long page) {
        super(context, listener);
        this.teamId = teamId;
        this.page = page;
    }

    /**
     * News feed for full news item.
     * 
     * @param context
     * @param listener
     * @param newsItemId
     */
    public NewsFeed(Context context, FeedListener listener, long newsItemId) {
        super(context, listener);
        this.newsItemId = newsItemId;
    }

    @Override
    public void update(int requestId) {
        this.requestId = requestId;
        // The item constructor leaves teamId at 0, so item requests start from FEED_PATH.
        if (teamId != 0) {
            createUrl(FEED_TEAM_PATH);
        } else {
            createUrl(FEED_PATH);
        }

        // make sure we are the only one getting this feed
        long now = RwcApplication.acquireFeedMutex(url);
        if (now != 0) {
            PriorityGetRequest queuedHttpRequest = new PriorityGetRequest(FEED_DOWNLOAD_PRIORITY,
                url, getLastUpdatedTime());
            RwcApplication.queuedAsyncHttpRequestManager.setQueueAsyncHttpRequestListener(url,
                this);
            queuedHttpRequest.addHeader(HEADER_ACCEPT_ENCODING);
            RwcApplication.queuedAsyncHttpRequestManager.addRequestToQueue(queuedHttpRequest);
        } else {
            doOnFeedUpdated(false);
        }

        super.update(requestId);
    }

    private String handlePage(String url) {
        // Page 0 or 1 drops the page segment, so gzip/news/index,page=PP.json becomes
        // gzip/news/index.json; page 3 gives gzip/news/index,page=3.json.
        if (page <= 1) {
            return url.replace(",page=PP", "");
        } else {
            return url.replace("PP", "" + page);
        }
    }

    @Override
    protected void createUrl(String feedPath) {
        if (this.newsItemId != 0) {
            // Example: newsItemId 55 turns index into newsid=55, and with page 0 the result is
            // gzip/news/newsid=55.json.
            feedPath = feedPath.replace("index", "newsid=" + this.newsItemId);
            super.createUrl(handlePage(feedPath));
        }
        else {
            if (teamId == 0) {
                super.createUrl(handlePage(feedPath));
            } else {
                // Example: teamId 7 and page 2 give gzip/news/team=7/index,page=2.json.
                feedPath = feedPath.replace("TT", "" + teamId);
                super.createUrl(handlePage(feedPath));
            }
        }
        
    }

    @Override
    public boolean isMultilingual() {
        return true;
    }

    @Override
    public int dbOperation(SynchronousHttpResponse response) {
        String responseBody = extractResponseBody(response);

        try {
            // The list and the single item parse into different data objects. In either case the
            // base dbOperation runs only after a successful parse, and a parse exception leads to
            // a return of 0.
            if (newsItemId == 0) {
                DaNewsItems i = new DaNewsItems(responseBody, context);
                super.dbOperation(response);

                return i.insertOrUpdate();
            } else {
                DaNewsItem i = new DaNewsItem(responseBody, context);
                super.dbOperation(response);

                return i.insertOrUpdate();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return 0;
    }

    @Override
    public String getTag() {
        // The tag depends on the mode: NewsFeed_newsId_55, NewsFeed_teamId_7_page_2 or
        // NewsFeed_page_0.
        return newsItemId != 0 ? TAG + "_newsId_" + newsItemId
            : (teamId != 0) ? TAG + "_teamId_" + teamId + "_page_" + page : TAG + "_page_" + page;
    }

}
