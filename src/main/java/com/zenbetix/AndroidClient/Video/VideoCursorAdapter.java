package com.zenbetix.AndroidClient.Video;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import com.zenbetix.AndroidClient.BaseFeedCursorAdapter;
import com.zenbetix.AndroidClient.Pair;
import com.zenbetix.AndroidClient.R;
import com.zenbetix.AndroidClient.feedManager.MultipleFeedManager;
import com.pelvonia.android.updater.BaseFeed;
import com.pelvonia.android.updater.VideoFeed;

import java.util.Map;
import java.util.Set;

/**
 * Extends a base feed cursor adapter
 */

public class VideoCursorAdapter extends BaseFeedCursorAdapter {

    /**
     * Used as the first half of the feed subject and in the last-page key, so it must be set
     * before any page is requested.
     */
    private long videoType;

    /**
     * 
     * Creates a new cursor adapter
     *  @param context  The context used to create the views.
     * @param c        The cursor from which to get the data. The Cursor must contain a column
     *                 named "_id" or this class will not work.
     */
    public VideoCursorAdapter(Context context, Cursor c) {
        super(context, c);
    }
    
    /**
     * 
     * Creates a new cursor adapter
     * @param context  The context used to create the views.
     * @param c        The cursor from which to get the data. The Cursor must contain a column
     *                 named "_id" or this class will not work.
     * @param listener A pagination listener
     */
    public VideoCursorAdapter(Context context, Cursor c, PaginationListener listener) {
        super(context, c, listener);
    }
    
    
    @Override
    public void feedManagerCollatedUpdate(MultipleFeedManager feedManager,
            BaseFeed feed, int requestIdentifier, boolean thisUpdateHasNewContent,
            Object requestSubject, Set<Integer> requiredRequestIdentifiers,
            Map<Integer, Boolean> currentCollatedRequests,
            boolean collationHasUpdates, boolean waitingForMore) {
        
    }


    /**
     * Column indices here must match the column order of the cursor handed in by the activity: 0
     * id, 2 headline, 6 and 7 hi and lo video URLs, 8 photo, 10 publication time.
     */
    @Override
    protected long getIdLong(Cursor cursor) {
        return cursor.getLong(0);
    }

    @Override
    protected String getHeadline(Cursor cursor) {
        return cursor.getString(2);
    }

    @Override
    protected long getPubTimeLong(Cursor cursor) {
        Long date = cursor.getLong(10);
        return date != null ? date.longValue() : 0L;
    }

    @Override
    protected String getPhotoUrl(Cursor cursor) {
        return cursor.getString(8);
    }
    
    protected String getItemUrlHi(Cursor cursor) {
        return cursor.getString(6);
    }
    
    protected String getItemUrlLo(Cursor cursor) {
        return cursor.getString(7);
    }
    
    /**
     * The click and long-click handlers in the list activity read these tags back, so the keys
     * must stay in step with those lookups. The id is stored boxed because the click handler casts
     * it to Long.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        view.setTag(R.string.video_item_url_lo, getItemUrlLo(cursor));
        view.setTag(R.string.video_item_url_hi, getItemUrlHi(cursor));
        view.setTag(R.string.video_item_id, Long.valueOf(getIdLong(cursor)));
    }

    @Override
    protected Class<? extends BaseFeed> getFeedClass() {
        return VideoFeed.class;
    }
    
    public void setPage(long page) {
        currentPage = page;
    }
    

    public void setVideoType(long type) {
        videoType = type;
    }
    
    
    /**
     * The type and page together identify the request, so each video category keeps its own
     * pagination.
     */
    @Override
    protected Object getFeedSubject() {
        return new Pair<Long, Long>(this.videoType, this.currentPage);
    }


    /**
     * The type is appended so each category remembers its own last page, for example
     * "VideosLastPage10006".
     */
    @Override
    protected String getLastPageKey() {
        return "VideosLastPage" + videoType;
    }
}
