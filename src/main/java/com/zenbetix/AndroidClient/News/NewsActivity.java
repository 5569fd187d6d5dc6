/*
 * Shows a paged list of news items, either all news or the news for one team. The chosen team id
 * is kept in shared preferences under one key: onResume reads it and, when it has changed,
 * rebuilds the adapter, swaps in the matching cursor and asks for a page; onStop writes it back.
 * NewsFilterActivity changes the stored id, so the list reloads when this screen resumes. The
 * inner adapter reads columns from the cursor, opens an article on tap and shares it on long
 * press. Feed requests carry a (team, page) pair.
 */
package com.zenbetix.AndroidClient.News;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.zenbetix.AndroidClient.BaseActivity;
import com.zenbetix.AndroidClient.BaseFeedCursorAdapter;
import com.zenbetix.AndroidClient.DashboardActivity;
import com.zenbetix.AndroidClient.Helpers.TeamProfileHelper;
import com.zenbetix.AndroidClient.Pair;
import com.zenbetix.AndroidClient.R;
import com.zenbetix.AndroidClient.RwcApplication;
import com.zenbetix.AndroidClient.ShareManager;
import com.zenbetix.AndroidClient.TitleBar;
import com.zenbetix.AndroidClient.feedManager.FeedCursorFactory;
import com.zenbetix.AndroidClient.feedManager.NewsItemCursor;
import com.pelvonia.android.storageSystem.dataObject.DaNewsItem;
import com.pelvonia.android.storageSystem.dataObject.DaTeam;
import com.pelvonia.android.updater.BaseFeed;
import com.pelvonia.android.updater.NewsFeed;

public class NewsActivity extends BaseActivity
{
	// special values
	public static final long ALL_NEWS_TEAM_ID = -1;

	// preferences
	public static final String PREFERENCE_NEWS_TEAM_ID = "PREFERENCE_NEWS_TEAM_ID";
		
	// layout
	private ListView newsList;
	private NewsCursorAdapter cursorAdapter;
	
	// information
	private long teamId = Long.MIN_VALUE;
	/**
	 * Each cursor is kept so it can be unmanaged and closed when a new one of the same kind
	 * replaces it.
	 */
	private NewsItemCursor unfilteredNewsCursor;
	private NewsItemCursor filteredNewsCursor;
	
	
	/* Default methods overwritten from activity superclass
	 */
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.news);
		
		newsList = (ListView) findViewById(R.id.news_list);
		
		configureLayout();
	}	
	  
	protected void onStop()
	{
		super.onStop();
		
		// save the team id 
		SharedPreferences settings = getSharedPreferences(PREFERENCE_NEWS_TEAM_ID, MODE_PRIVATE);
        settings.edit().putLong(PREFERENCE_NEWS_TEAM_ID, teamId).commit();
	}
	 
	protected void onResume()
	{
		super.onResume();
		
		// read the team id, controlling refresh if it has changed
		SharedPreferences settings = getSharedPreferences(PREFERENCE_NEWS_TEAM_ID, MODE_PRIVATE);
		long nextTeamId = settings.getLong(PREFERENCE_NEWS_TEAM_ID, ALL_NEWS_TEAM_ID); // defaults to showing all the news
		// teamId starts at Long.MIN_VALUE, so on the first resume the stored id, or the -1
		// default, differs and the adapter and cursor get set up.
		if (teamId != nextTeamId)
		{
			teamId = nextTeamId;
			
			// reset view elements
			TitleBar.setUpTitleBar(getResources(), this, TitleBar.BRAND_LAND_ROVER, TeamProfileHelper.getTeamNewsStringId(teamId));
			// The adapter must exist before refreshWithRequiredCursor runs, because that method
			// hands the new cursor to it through changeCursor.
			bindAdapter();
			
			// refresh the cursor
			refreshWithRequiredCursor();
			
			// refresh the data
			updateRequiredFeeds();
		}
		
		// tracking
		String filter;
		// The page path is "/News/All" for every team, or the team's upper-cased country code,
		// such as "/News/" plus that code.
		if (teamId == ALL_NEWS_TEAM_ID)
			filter = "All";
		else
		{
			DaTeam team = new DaTeam (this, teamId);
			filter = team.getCountryCode().toUpperCase();
		}
		RwcApplication.trackPageView("/News/" + filter);
	}
	
	private void bindAdapter()
	{
		// The adapter starts without a cursor; refreshWithRequiredCursor supplies one right after.
		cursorAdapter = new NewsCursorAdapter(this, null, new BaseFeedCursorAdapter.PaginationListener()
		{
			public void onPageDownloadStart() {
				TitleBar.setProgressActive(NewsActivity.this, true);
			}

			public void onPageDownloadEnd() {
				TitleBar.setProgressActive(NewsActivity.this, false);
			}

			public void onNoMorePages() {}
		});
		
		newsList.setAdapter(cursorAdapter);
		
		newsList.setOnItemClickListener(cursorAdapter);
		newsList.setOnItemLongClickListener(cursorAdapter);
	}
	
	private void updateRequiredFeeds()
	{
		// pass on request to update feeds
		cursorAdapter.requestPage();
	}
	
	
	/* Layout
	 */
	private void configureLayout()
	{
		//initiate home button
		Button home_btn = (Button) findViewById(R.id.home_btn);
		home_btn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent dashboard = new Intent(NewsActivity.this, DashboardActivity.class);
				dashboard.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(dashboard);
			}
		});
	
		// set up title bar
        TitleBar.setUpTitleBar(getResources(), this, TitleBar.BRAND_LAND_ROVER, R.string.news);

		// set divider between cells
		newsList.setDividerHeight(1);
	}
	
	
	/* MENU - Generic
	 */
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);

		getMenuInflater().inflate(R.menu.filter, menu);
		
		return true;
	}

	public boolean onMenuItemSelected(int featureId, MenuItem item)
	{
		switch (item.getItemId())
		{
			// MENU-------
			case R.id.FilterMenuItem:
				// open the filter screen
				Intent newsFilterIntent = new Intent(this, NewsFilterActivity.class);
				startActivity(newsFilterIntent);
				
				return true;
		}

		return super.onMenuItemSelected(featureId, item);
	}
	
	@Override
	protected void onRefresh() {
		bindAdapter();
		refreshWithRequiredCursor();
		// The page goes back to 1 so the new request fetches the first page again.
		cursorAdapter.setPage(1);
		updateRequiredFeeds();
	}

	@Override
	protected boolean hasRefreshMenuItem() {
		return true;
	}

	protected boolean canRefresh() {
		// A refresh is refused while the adapter is still downloading a page.
		return !cursorAdapter.isUpdating();
	}

	/* Cursor and feeds
	 */
	public void refreshFeeds()
	{
		cursorAdapter.multipleFeedManager.requestFeedUpdate(NewsFeed.class, getRequestSubject(), false);
		TitleBar.setProgressActive(this, true);
	}
	  
	private Pair<Long, Long> getRequestSubject()
	{
		// Team 0 stands for all news in the request, so teamId 7 gives (7, 0) and ALL_NEWS_TEAM_ID
		// gives (0, 0); the second value is the page, which getFeedSubject overwrites.
		return (teamId != ALL_NEWS_TEAM_ID) ? new Pair<Long, Long>(teamId, 0l) : new Pair<Long, Long>(0l, 0l);	
	}
	
	public void refreshWithRequiredCursor()
	{
		if (teamId != ALL_NEWS_TEAM_ID)
		{
			refreshWithFilteredCursor();
		}
		else
		{
			// if there is no teamid filter, search everything
			refreshWithUnfilteredCursor();
		}
	}

	public void refreshWithUnfilteredCursor()
	{
		// The old cursor is released from activity management and closed before being replaced,
		// as the new adapter does not hold it to close it.
		if (unfilteredNewsCursor != null)
		{
			stopManagingCursor(unfilteredNewsCursor.cursor);
			unfilteredNewsCursor.cursor.close();
		}

		unfilteredNewsCursor = FeedCursorFactory.getCursorForNews();
		startManagingCursor(unfilteredNewsCursor.cursor);
		cursorAdapter.changeCursor(unfilteredNewsCursor.cursor);
	}

	public void refreshWithFilteredCursor()
	{
		// The filtered cursor is tracked apart from the unfiltered one, so switching between them
		// leaves the other cursor open and still managed by the activity.
		if (filteredNewsCursor != null)
		{
			stopManagingCursor(filteredNewsCursor.cursor);
			filteredNewsCursor.cursor.close();
		}

		filteredNewsCursor = FeedCursorFactory.getCursorForNewsByTeam(teamId);
		startManagingCursor(filteredNewsCursor.cursor);
		cursorAdapter.changeCursor(filteredNewsCursor.cursor);
	}
	
	
	/* Cursor Adapter
	 */
	private class NewsCursorAdapter extends BaseFeedCursorAdapter implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
	{
		public NewsCursorAdapter(Context context, Cursor c, PaginationListener paginationListener)
		{
			super(context, c, paginationListener);
		}
		
		@Override
		protected long getIdLong(Cursor cursor) {
			// The column positions 0, 1, 4 and 10 must match the layout of the cursors from
			// FeedCursorFactory.
			return cursor.getLong(0);
		}

		@Override
		protected String getHeadline(Cursor cursor) {
			return cursor.getString(1);
		}

		@Override
		protected long getPubTimeLong(Cursor cursor) {
	    	Long time = cursor.getLong(10);
	    	return time != null ? time : 0;
		}
		
		@Override
		protected String getPhotoUrl(Cursor cursor)
		{
			return cursor.getString(4);
		}

		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// Only cells that carry a news id tag open an article; clicks on other cells are
			// ignored.
			if (view.getTag(R.string.news_cell_id) != null)
			{
				//get data that we need
				long newsId = (Long)view.getTag(R.string.news_cell_id);

				// go to news item screen
				Context context = view.getContext();
				Intent newsIntent = new Intent(context, NewsItemActivity.class);
				newsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				newsIntent.putExtra(NewsItemActivity.INTENT_KEY_ID, newsId);
				// The team id goes along so the article screen can label its page view with the
				// team.
				newsIntent.putExtra(NewsItemActivity.INTENT_KEY_TEAM, teamId);
				context.startActivity(newsIntent);
			}		
		}
		
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
		{
			if (view.getTag(R.string.news_cell_id) != null)
			{
				//get data that we need
				long newsId = (Long)view.getTag(R.string.news_cell_id);
				DaNewsItem item = new DaNewsItem(NewsActivity.this, newsId);
								
				// share
				ShareManager.share(NewsActivity.this, item);
			}		
			
			// Returning true consumes the long press even when there is no news id tag.
			return true;
		}
		
		protected Class<? extends BaseFeed> getFeedClass() { return NewsFeed.class; }
		protected Object getFeedSubject()
		{
			Pair<Long, Long> pair = getRequestSubject();
			// The current page replaces the placeholder 0, so team 7 on page 3 requests (7, 3).
			pair.second = currentPage;
			return pair;
		}
		/**
		 * The key includes the team id, for example "NewsLastPage-1" for all news, so each filter
		 * keeps its own last page.
		 */
		protected String getLastPageKey() { return "NewsLastPage" + teamId; }
	}
}
