/*
 * Lists videos from a database cursor, filtered by a type id that persists across launches in
 * shared preferences. Each resume builds a new VideoCursorAdapter, swaps in a cursor for the
 * current type and asks the adapter for a page. The filter menu starts VideoFilterActivity, whose
 * result code becomes the new type before the next resume. Tapping a row starts
 * VideoPlayerActivity with the row's URL; a long press shares the item.
 */
package com.zenbetix.AndroidClient.Video;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.zenbetix.AndroidClient.BaseActivity;
import com.zenbetix.AndroidClient.BaseFeedCursorAdapter;
import com.zenbetix.AndroidClient.DashboardActivity;
import com.zenbetix.AndroidClient.R;
import com.zenbetix.AndroidClient.RwcApplication;
import com.zenbetix.AndroidClient.ShareManager;
import com.zenbetix.AndroidClient.TitleBar;
import com.zenbetix.AndroidClient.feedManager.FeedCursorFactory;
import com.zenbetix.AndroidClient.feedManager.VideoItemCursor;
import com.pelvonia.android.storageSystem.dataObject.DaVideoItem;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Activity listing videos, optionally filtered by type.
 */

public class VideosActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    
	/**
	 * The same string names both the preference file and the key.
	 */
	private static final String PREFS_VIDEO_TYPE = "PREFS_VIDEO_TYPE";
	private ListView videosList;
    private VideoCursorAdapter cursorAdapter;
    private VideoItemCursor videosFilterCursor;
    /**
     * Row last clicked or long pressed, reselected on resume.
     */
    private int savedPos = 0;
    /**
     * 0 means all videos; other values select the filtered cursor.
     */
    private long videoType;
    
    /** Maps a type to an analytics category */
    protected static final Map<Long, String> analyticsCategories;
    
    static {
        // Both 10003 and 10004 map to the same category name. Wrapping the map unmodifiable stops
        // other classes, such as VideoPlayerActivity, from changing it.
        Map<Long, String> tmp = new HashMap<Long, String>();
        tmp.put(0l, "All");
        tmp.put(10006l, "RWCDaily");
        tmp.put(10005l, "DeliveryOfTheWeek");
        tmp.put(10003l, "MatchHighlights");
        tmp.put(10004l, "MatchHighlights");
        tmp.put(10009l, "LandRover");
        analyticsCategories = Collections.unmodifiableMap(tmp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.news);

        // Restore last video type
        SharedPreferences prefs = getSharedPreferences(PREFS_VIDEO_TYPE, MODE_PRIVATE);
        // Starts with all videos when no type was saved.
        videoType = prefs.getLong(PREFS_VIDEO_TYPE, 0);
        // Only views are looked up here; the adapter and cursor are attached in onResume through
        // bindData.
        createLayout();
	}
	
	
    private void requestFeedRefresh() {
        // The adapter builds its request from the type and page last set on it, so those setters
        // must run first.
        cursorAdapter.requestPage();
    }

	
	private void createLayout() {
		Button home_btn = (Button) findViewById(R.id.home_btn);
		home_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent dashboard = new Intent(VideosActivity.this,DashboardActivity.class);
				dashboard.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(dashboard);
				
			}
		});
		TitleBar.setUpTitleBar(getResources(), this, TitleBar.BRAND_LAND_ROVER, R.string.videos);
		videosList = (ListView) findViewById(R.id.news_list);
        
        
	}

	private void bindData() {
        videosList.setOnItemClickListener(this);
        videosList.setOnItemLongClickListener(this);
        // A new adapter is built on each call, starting with a null cursor.
        // refreshAppropriateCursor below gives it one. The listener turns the title bar progress
        // on and off around page downloads.
        cursorAdapter = new VideoCursorAdapter(this, null, new BaseFeedCursorAdapter.PaginationListener() {
            
            @Override
            public void onPageDownloadStart() {
                TitleBar.setProgressActive(VideosActivity.this, true);
            }
            
            @Override
            public void onPageDownloadEnd() {
                TitleBar.setProgressActive(VideosActivity.this, false);
            }
            
            @Override
            public void onNoMorePages() {
            }
        });
        videosList.setAdapter(cursorAdapter);
        refreshAppropriateCursor();
	}
	

	
	public void refreshAppropriateCursor() {
		if (videoType != 0) {
			getVideosFilteredList(videoType);
		} else {
			getVideosList();
		}
	}
	
	private void getVideosFilteredList(long type) {
		// The previous cursor is released from activity management and closed before it is
		// replaced, so only the current one is managed and an old adapter's cursor is not leaked.
		if(videosFilterCursor !=  null ){
			stopManagingCursor(videosFilterCursor.cursor);
			videosFilterCursor.cursor.close();
		}

		videosFilterCursor = FeedCursorFactory.getCursorForVideosByType(type);
		// Managing ties the cursor to the activity's lifecycle.
		startManagingCursor(videosFilterCursor.cursor);
		cursorAdapter.changeCursor(videosFilterCursor.cursor);
	}

	private void getVideosList() {
		if(videosFilterCursor !=  null ){
			stopManagingCursor(videosFilterCursor.cursor);
			videosFilterCursor.cursor.close();
		}

		videosFilterCursor = FeedCursorFactory.getCursorForVideos();
		startManagingCursor(videosFilterCursor.cursor);
		cursorAdapter.changeCursor(videosFilterCursor.cursor);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        
		// Only rows bound by VideoCursorAdapter.bindView carry these tags; taps on other views are
		// ignored.
		if (view.getTag(R.string.video_item_id) != null) {
		    String url_lo = (String) view.getTag(R.string.video_item_url_lo);
		    String url_hi = (String) view.getTag(R.string.video_item_url_hi);
			long itemId = (Long) view.getTag(R.string.video_item_id); 
			savedPos = pos;
			Intent videoIntent = getVideoIntent(this, itemId, url_hi, url_lo, pos);
			// A null intent means neither URL could be used, so the tap does nothing.
			if (videoIntent != null) {
				startActivity(videoIntent);
			}
		}
	}


    /**
     * Gets the intent for loading a video
     * 
     * @param activity
     * @param videoItemId
     *      The id of the database video item
     * @param pos
     * @param url_hi
     *      The hi-res url
     * @param url_lo
     *      The low-res url
     * @return
     *      The intent, or null if no usable url is available
     */
    public static Intent getVideoIntent(Activity activity, long videoItemId,
            String url_hi, String url_lo, int pos) {
        Intent videoIntent = new Intent(activity, VideoPlayerActivity.class);
		// The hi-res URL wins only when the setting allows it and the URL exists. For example,
		// with hi-res off and url_lo null the result is null even if url_hi is set.
		if (RwcApplication.useHiResVideo(activity.getApplicationContext()) && url_hi != null) {
            videoIntent.setData(Uri.parse(url_hi));
        } else if ( url_lo != null ) {
            videoIntent.setData(Uri.parse(url_lo));
        } else{
			videoIntent = null;
        }
		
		if (videoIntent != null ) {
			// The player uses this id to load the stored item for its type and analytics.
			videoIntent.putExtra(VideoPlayerActivity.INTENT_KEY_ID, videoItemId);
		}
        return videoIntent;
    }
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
		boolean handled = false;
		if (view.getTag(R.string.video_item_id) != null) {
			Long itemId = (Long)view.getTag(R.string.video_item_id); 
			savedPos = pos;
			DaVideoItem item = new DaVideoItem(this,itemId.longValue());
			ShareManager.share(this, item);
			handled = true;
		}
		// False leaves the long press unconsumed when the row had no item tag.
		return handled;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.filter, menu);
		return true;
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		boolean handled;
		switch (item.getItemId()) {
			case R.id.FilterMenuItem:
				Intent videosFilterIntent = new Intent(this, VideoFilterActivity.class);
				videosFilterIntent.putExtra(VideoFilterActivity.EXTRA_CURRENT_TYPE, videoType);
				// The request code is not checked on return, since this is the only request
				// started.
				startActivityForResult(videosFilterIntent,0);
				handled = true;
				break;
			default:
				handled = super.onMenuItemSelected(featureId, item);
		}
		return handled;
	}
	
    @Override
    protected void onRefresh() {
        // Refreshing rebuilds the adapter and starts again from page 1.
        bindData();
        cursorAdapter.setVideoType(videoType);
        cursorAdapter.setPage(1);
        refreshAppropriateCursor();
        requestFeedRefresh();
    }
    
    @Override 
    protected boolean hasRefreshMenuItem() {
        return true;
    }

    @Override
    protected boolean canRefresh() {
        // Refresh is refused while the adapter's feed manager still waits on feeds.
        return !cursorAdapter.multipleFeedManager.hasWaitingFeeds();
    }

	@Override
	public void onResume() {
		super.onResume();
		RwcApplication.trackPageView("/Videos/" + analyticsCategories.get(videoType));
		
		// When returning from the filter, onActivityResult has already run, so the new type is
		// applied here.
		bindData();
		cursorAdapter.setVideoType(videoType);
		refreshAppropriateCursor();
		requestFeedRefresh();
		// savedPos starts at 0, so the first resume selects the top row. It is set once the new
		// adapter is bound, since setting an adapter resets the selection.
		if (savedPos != -1) {
			videosList.setSelection(savedPos);

		}
	}
	

	@Override
	public void onActivityResult(int reqCode, int resCode, Intent data) {
		// The result code is the chosen type id, for example 10006 for the daily news row. Leaving
		// the filter with back returns the type it was opened with, so nothing changes.
		videoType = resCode;
	}
	
    @Override
    public void onPause() {
        super.onPause();
        SharedPreferences.Editor editor = getSharedPreferences(PREFS_VIDEO_TYPE, MODE_PRIVATE).edit();
        
        editor.putLong(PREFS_VIDEO_TYPE, videoType);
        // Saved here so the next onCreate restores the last filter.
        editor.commit();
    }
}
