/*
 * Turns a cursor of feed rows into a paged list with an optional headline row at the top, ordinary
 * item rows, and a trailing loading row whose display asks for the next page. A page request
 * builds the feed class from getFeedClass() by reflection, passing the Pair from getFeedSubject().
 * The result comes back through onFeedUpdated, which requeries the cursor and advances a
 * four-state machine: first launch, catch-up, load next and no pages. The page counter is saved in
 * shared preferences under getLastPageKey(), so a later launch re-requests pages up to it before
 * paging on. Images are requested through the MultipleFeedManager once per URL per adapter, and a
 * finished image download triggers a redraw.
 */
package com.zenbetix.AndroidClient;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbetix.AndroidClient.Helpers.ViewHelpers;
import com.zenbetix.AndroidClient.feedManager.MultipleFeedManager;
import com.pelvonia.android.storageSystem.StorageController;
import com.pelvonia.android.updater.BaseFeed;
import com.pelvonia.android.updater.ImageFeed;

import java.lang.reflect.Constructor;
import java.text.ParseException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class BaseFeedCursorAdapter extends CursorAdapter implements MultipleFeedManager.Callback, BaseFeed.FeedListener
{
	private static final String TAG = "BaseFeedCursorAdapter";
	
	/**
	 * Start is called for each request sent, end for each result or failure, and onNoMorePages
	 * only when the very first page returns no content.
	 */
	public static interface PaginationListener{
		void onPageDownloadStart();
		void onPageDownloadEnd();
		void onNoMorePages();
	}
	
	/**
	 * View types must run from 0 to getViewTypeCount() - 1, so these three values match the count
	 * of 3.
	 */
	private static final int VIEW_TYPE_HEADLINE = 0;
	private static final int VIEW_TYPE_ITEM = 1;
	private static final int VIEW_TYPE_LOADING = 2;
	
	public MultipleFeedManager multipleFeedManager;
	
	protected Context context;
	
	protected Set <String> requestedPhotoURLs = new HashSet <String> ();
	protected long currentPage = 1;
	
	/**
	 * Transitions, all in onFeedUpdated: first launch goes to load next on content and to no pages
	 * on none; catch-up goes to load next once it passes maxPage or gets nothing; load next goes
	 * to no pages when a page is empty.
	 */
	private static final int STATE_FIRST_LAUNCH = 0;
	private static final int STATE_INITIAL_CATCH_UP = 1;
	private static final int STATE_LOAD_NEXT = 2;
	private static final int STATE_NO_PAGES = 3;
	
	private int state = STATE_FIRST_LAUNCH;
	private static final int FIRST_ROW = 0;
	private boolean hasHeadlineItem = true;
	
	/**
	 * Set when a request is sent and cleared in onFeedUpdated or onExceptionThrown, so repeated
	 * displays of the loading row send only one request at a time.
	 */
	private boolean updatingFeed = false;
	
	/**
	 * Stays null until the first requestPage, which is what makes initializeState run once.
	 */
	private SharedPreferences prefs;
	private static final String LAST_PAGES_KEY = "LastPages";
	/**
	 * Saved page counter; 0 means nothing is saved and selects the first-launch state.
	 */
	private long maxPage;
	private BaseFeed feed;
	private PaginationListener listener;
	
	public BaseFeedCursorAdapter(Context context, Cursor c)
	{
		super(context, c);
		this.context = context;
		createFeedManager();
	}
	
	public BaseFeedCursorAdapter(Context context, Cursor c, PaginationListener listener)
	{
		super(context, c);
		this.context = context;
		createFeedManager();
		this.listener = listener;
	}

	/**
	 * Sets prefs before calling requestPage, so the nested call does not re-enter here; it sets
	 * updatingFeed, and the outer requestPage then skips its own send.
	 */
	private void initializeState(){
		prefs = context.getSharedPreferences(LAST_PAGES_KEY, Context.MODE_PRIVATE);
		maxPage = prefs.getLong(getLastPageKey(), 0);
		if(maxPage == 0)
			state = STATE_FIRST_LAUNCH;
		else
			state = STATE_INITIAL_CATCH_UP;
		if(state == STATE_INITIAL_CATCH_UP)
		{
			currentPage = 1;
			requestPage();
		}
	}
	
	protected abstract String getLastPageKey();

	public void setPage(int page)
	{
		currentPage = page;
	}
	
	protected void createFeedManager()
	{
		multipleFeedManager = new MultipleFeedManager(context.getApplicationContext(), this);
	}
	
	@Override
	public void feedManagerImmediateUpdate(MultipleFeedManager feedManager, BaseFeed feed, int requestIdentifier, boolean hasNewContent, Object requestSubject) {
		
		// Only update if some new image content has been acquired
		if(hasNewContent)
		{
			// A new image in the cache needs a redraw so bindView can replace the placeholder;
			// page results arrive through onFeedUpdated instead.
			if(feed.getClass().isAssignableFrom(ImageFeed.class))
			{
				notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void feedManagerCollatedUpdate(MultipleFeedManager feedManager, BaseFeed feed, int requestIdentifier, boolean thisUpdateHasNewContent, Object requestSubject, Set<Integer> requiredRequestIdentifiers, Map<Integer, Boolean> currentCollatedRequests, boolean collationHasUpdates, boolean waitingForMore)
	{
		
	}
	
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent)
	{
		// getView always passes a non-null view to super.getView, so CursorAdapter binds it
		// instead of calling newView.
		return null;
	}
	
	protected View inflateHeadlineView(Context context, ViewGroup parent)
	{
		LayoutInflater mInflater = LayoutInflater.from(context);
		return mInflater.inflate(R.layout.headline_cell, null);
	}
	
	protected View inflateItemView(Context context, ViewGroup parent)
	{
		LayoutInflater mInflater = LayoutInflater.from(context);
		return mInflater.inflate(R.layout.standard_list_cell, null);
	}
    
	protected View inflateLoadingView(Context loadingContext, ViewGroup parent)
	{
		LayoutInflater mInflater = LayoutInflater.from(this.context);
		return mInflater.inflate(R.layout.loading_cell, null);
	}
	
	@Override
	public void bindView(View view, Context context, Cursor cursor)
	{
		// getView stores the row position in this tag before binding, which is how this method
		// tells the headline row from the others.
		Integer position = (Integer)view.getTag(R.string.list_cell_pos);
		
		view.setTag(R.string.news_cell_id, getIdLong(cursor));
			
		ViewGroup cell = (ViewGroup) view;
		
		TextView headlineView;
		TextView timeAgoView;
		ImageView imageView;
		
		String headline = getHeadline(cursor);
		String timeAgo = "";
		try
		{
			// On a parse failure timeAgo stays empty and the cell shows the template with an empty
			// gap.
			timeAgo = RwcDateFormat.newsDateTimeToWrittenDayDif(getPubTimeLong(cursor), context);
		}
		catch (ParseException e1)
		{
			e1.printStackTrace();
		}
		
		Bitmap imageBitmap = null;
		String imageUrl = getPhotoUrl(cursor);
		
		// The headline row uses the full image size; other rows use the thumbnail size.
		if(position == FIRST_ROW && hasHeadlineItem)
		{
		
			headlineView = (TextView) cell.findViewById(R.id.headline_cell_headline);
			timeAgoView = (TextView) cell.findViewById(R.id.headline_cell_subheading);
			imageView = (ImageView) cell.findViewById(R.id.headline_cell_image);
			
			ImageView.ScaleType scaleTypeToUse = ImageView.ScaleType.FIT_XY;
			
			// The URL goes into the set as it is requested, so rebinding the same row while the
			// download is pending sends no second request.
			if(imageUrl != null && imageUrl.length() > 0 && !requestedPhotoURLs.contains(imageUrl))
			{
				Pair<String, Integer> tuple = new Pair<String, Integer>(imageUrl, StorageController.IMAGE_NEWS_AND_VIDEO_FULL);
				multipleFeedManager.requestFeedUpdate(ImageFeed.class, tuple, true);
				requestedPhotoURLs.add(imageUrl);
			}
	
			try
			{
				// Returns null until the download finishes, which falls through to the placeholder
				// below.
				imageBitmap = RwcApplication.storageController.getImageFromCache(imageUrl, StorageController.IMAGE_NEWS_AND_VIDEO_FULL);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			if(imageBitmap == null)
			{
				BitmapDrawable db = (BitmapDrawable) (context.getResources().getDrawable(R.drawable.hero_image_placeholder));
	    		imageBitmap = db.getBitmap();
	    		// The placeholder is centred rather than stretched like a downloaded hero image.
	    		scaleTypeToUse = ImageView.ScaleType.CENTER;
			}
			int side_padding = 12;
			// Padding is 12 dp converted to pixels; at a display density of 2.0 it is 24 px.
			ViewHelpers.setViewSizeUsingAspectAndMarginsFromScreenWidth(imageView, (int)(side_padding * RwcApplication.displayDensity), ViewHelpers.HERO_IMAGE_ASPECT_RATIO, scaleTypeToUse);
		}
		else
		{
			headlineView = (TextView) cell.findViewById(R.id.standard_list_cell_name);
			timeAgoView = (TextView) cell.findViewById(R.id.standard_list_cell_location);
			imageView = (ImageView) cell.findViewById(R.id.standard_list_cell_thumbnail);
			
			
			if(imageUrl != null && imageUrl.length() > 0 && !requestedPhotoURLs.contains(imageUrl))
			{
				Pair<String, Integer> tuple = new Pair<String, Integer>(imageUrl, StorageController.IMAGE_NEWS_AND_VIDEO_THUMB);
				multipleFeedManager.requestFeedUpdate(ImageFeed.class, tuple, true);
				requestedPhotoURLs.add(imageUrl);
			}
	
			try
			{
				imageBitmap = RwcApplication.storageController.getImageFromCache(imageUrl, StorageController.IMAGE_NEWS_AND_VIDEO_THUMB);
			}
			catch (Exception e)
			{
				Log.e(TAG, e.toString());
			}
			
			if(imageBitmap == null)
			{
				BitmapDrawable db = (BitmapDrawable) (context.getResources().getDrawable(R.drawable.news_thumb_default));
	    		imageBitmap = db.getBitmap();
			}
		}
		
		headlineView.setTypeface(RwcApplication.rwcBold);
		headlineView.setText(headline);
		
		timeAgoView.setTypeface(RwcApplication.rwcBold);
		String time_ago = context.getResources().getString(R.string.ago);
		// The "ago" string holds the marker XXX, which is replaced by the relative time, for
		// example an empty string on a parse failure.
		timeAgoView.setText(time_ago.replace("XXX", timeAgo));
		
		imageView.setImageBitmap(imageBitmap);
	}
	
	 /**
     * Method used to setup a class and then request a feed update
     * @param context
     * @param pair
     */
	private void sendRequestNextPage(Context context, Pair<Long, Long> pair) {
		
		// The feed class needs a public constructor taking Context, FeedListener, long and long;
		// the pair's first and second fill the two longs.
		try {
			Constructor<? extends BaseFeed> constr = 
					getFeedClass().getConstructor(
			        new Class[] {Context.class, BaseFeed.FeedListener.class, long.class, long.class});
			if (constr != null) {
				feed = null;
				feed = constr.newInstance(
						new Object[]{context, BaseFeedCursorAdapter.this, pair.first, pair.second});
	    	}
		}
		catch (Exception e) {
			Log.e(TAG, "Could not instantiate feed", e);
		}
		if (feed != null) {
			feed.update(1);
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Recycled views come from rows of the same type reported by getItemViewType, so a loading
		// view is never reused as an item row.
		View v = convertView;
		
		if (state != STATE_NO_PAGES) {
    		if (v == null) {
    			if (position == getCount() - 1) {
    				v = inflateLoadingView(context, parent);
    				TextView text = (TextView) v.findViewById(R.id.loading_text);
    				text.setTypeface(RwcApplication.rwcBold);
    			}
    			else {
    				if(position == FIRST_ROW && hasHeadlineItem) {
    					v = inflateHeadlineView(context, parent);
    				}
    				else
    				{
    					v = inflateItemView(context, parent);
    				}
    			}
    		}
    		
    		v.setTag(R.string.list_cell_pos, position);
    
    		// The loading row has no cursor row behind it, so super.getView, which moves the
    		// cursor to the position, is skipped.
    		if (position < (getCount() - 1)) {
    			v = super.getView(position, v, parent);    			
    		} else {
    			handleLoading(v);
    		}
    	}
		else {
			// With no more pages, convertView is ignored and a fresh cell is inflated for each
			// row.
			if (position == FIRST_ROW && hasHeadlineItem) {
				v = inflateHeadlineView(context, parent);
			}
			else
			{
				v = inflateItemView(context, parent);
			}
    		v.setTag(R.string.list_cell_pos, position);
    		v = super.getView(position, v, parent);
		}
    	
		return v;
	}
	
	private void handleLoading(View v) {
		// Only the load-next state pages on display; catch-up is driven from onFeedUpdated, and
		// the first request comes from an outside requestPage call.
		if (state == STATE_LOAD_NEXT) {
			requestPage();
		}
	}
	
	public void requestPage() {
		// The saved state is read at the first request, once a subclass has set what its page key
		// and feed subject depend on (the video type is set after construction).
		if (prefs == null)
			initializeState();
		if (!updatingFeed) {
			Object feedSubject = getFeedSubject();
			if (feedSubject != null) {
				updatingFeed = true;
				// getFeedSubject must return a Pair<Long, Long> here; a null subject sends nothing
				// and leaves updatingFeed false.
				sendRequestNextPage(context, (Pair<Long, Long>)feedSubject);
				if (listener != null)
					listener.onPageDownloadStart();
			}
		}
	}
	
	@Override
	public int getItemViewType (int position)
    {
		// Mirrors getView: the last row is the loading row while more pages may follow, otherwise
		// row 0 is the headline when one is enabled.
		if (position == getCount() - 1 && state != STATE_NO_PAGES)
		{
			return VIEW_TYPE_LOADING;
		}
		else if(position == FIRST_ROW && hasHeadlineItem)
		{
			return VIEW_TYPE_HEADLINE;
		}
		else
		{
			return VIEW_TYPE_ITEM;
		}
    }
    
	@Override
    public int getViewTypeCount ()
    {
		return 3;
    }
    
	public void setHasHeadlineImage(boolean hasHeadline)
	{
		this.hasHeadlineItem = hasHeadline;
	}
	
	@Override
	public int getCount() {
		// With 10 cursor rows and more pages possible, this reports 11; an empty cursor reports 0,
		// so no loading row appears.
		int cnt = super.getCount();
		// extra row for the loading cell
		if (state != STATE_NO_PAGES && cnt != 0) {
			cnt++;
		}
		return cnt;
	}
	
	public boolean isUpdating() {
		return updatingFeed;
	}

	@Override
	public void onFeedUpdated(int requestId, boolean hasNewContent, int insertCursor) {
		// Cleared first, so the catch-up below can request its next page.
		updatingFeed = false;
		if (hasNewContent) {
			getCursor().requery();
			currentPage++;
			
			switch (state){
			case(STATE_FIRST_LAUNCH):
				state = STATE_LOAD_NEXT; 
				break;
			case(STATE_INITIAL_CATCH_UP):
				// With maxPage 3, catch-up starts at 1 and requests again after the results that
				// bring currentPage to 2 and 3; the result that brings it to 4 moves to load next.
				if (currentPage <= maxPage) {
					requestPage();
				}
				else
					state = STATE_LOAD_NEXT;
				break;
			case(STATE_LOAD_NEXT):
				// Only normal paging saves the counter, and it saves the value after the
				// increment.
				SharedPreferences.Editor edit = prefs.edit();
				edit.putLong(getLastPageKey(), currentPage);
				edit.commit();
				maxPage = currentPage;
				break;
			}
			
			if (listener != null)
				listener.onPageDownloadEnd();
		}
		else {
			currentPage++;
			switch (state){
			case(STATE_FIRST_LAUNCH):
				state = STATE_NO_PAGES; 
				if (listener != null) {
					listener.onPageDownloadEnd();
					listener.onNoMorePages();
				}
				break;
			case(STATE_INITIAL_CATCH_UP):
				state = STATE_LOAD_NEXT;
				// A catch-up that runs out early falls back to the saved counter and carries on
				// from there.
				currentPage = maxPage;
				if (listener != null)
					listener.onPageDownloadEnd();
				break;
			case(STATE_LOAD_NEXT):
				state = STATE_NO_PAGES;	
				if (listener != null)
					listener.onPageDownloadEnd();
				break;
			}
		}
		// Runs for every outcome so the loading row disappears at once when the state becomes no
		// pages.
		notifyDataSetChanged();
	}

	@Override
	public void onExceptionThrown(int requestId, Exception ex) {
		// The state is left unchanged, so showing the loading row again in the load-next state
		// retries the request.
		updatingFeed = false;
		notifyDataSetChanged();
		if (listener != null)
			listener.onPageDownloadEnd();
	}
	
	protected abstract String getPhotoUrl(Cursor cursor);
	
	protected abstract String getHeadline(Cursor cursor);
	
	protected abstract long getPubTimeLong(Cursor cursor);
	
	protected abstract long getIdLong(Cursor cursor);

	protected abstract Class<? extends BaseFeed> getFeedClass();

	/**
	 * Must return a Pair<Long, Long>, or null to skip the request, because requestPage casts it.
	 */
	protected abstract Object getFeedSubject(); 
}
