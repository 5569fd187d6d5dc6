package com.zenbetix.AndroidClient.News;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbetix.AndroidClient.BaseActivity;
import com.zenbetix.AndroidClient.Helpers.ViewHelpers;
import com.zenbetix.AndroidClient.Pair;
import com.zenbetix.AndroidClient.R;
import com.zenbetix.AndroidClient.RwcApplication;
import com.zenbetix.AndroidClient.RwcDateFormat;
import com.zenbetix.AndroidClient.ShareManager;
import com.zenbetix.AndroidClient.TitleBar;
import com.zenbetix.AndroidClient.feedManager.MultipleFeedManager;
import com.pelvonia.android.storageSystem.StorageController;
import com.pelvonia.android.storageSystem.dataObject.DaNewsItem;
import com.pelvonia.android.storageSystem.dataObject.DaTeam;
import com.pelvonia.android.updater.BaseFeed;
import com.pelvonia.android.updater.ImageFeed;
import com.pelvonia.android.updater.NewsFeed;

import java.text.ParseException;
import java.util.Map;
import java.util.Set;

/*
 * Abstract --------
 * 
 * News item expansion screen with full text for article.
 * 
 * Usage -----------
 * 
 * Intent from NewsActivity.
 * Information about which news item is received to be used.
 * 
 * This view is managed by the multiple feed manager.
 * 
 * Assets ----------
 * 
 * YES 	- News item content:			Title, date, body.
 * YES 	- News item image (potential):	If there is an image available to accompany the story.
 */
public class NewsItemActivity extends BaseActivity implements MultipleFeedManager.Callback
{
	/**
	 * Keys for NewsActivity's extras: the article id, and the team filter (-1 means all news).
	 */
	protected static final String INTENT_KEY_ID = "_id";
	protected static final String INTENT_KEY_TEAM = "_teamId";
	
	// state
	private boolean hasRequestedImage = false;
	
	// information
	private long newsIdLong;
	private long teamId;
	private DaNewsItem newsItem;
	
	// controller
	private MultipleFeedManager multipleFeedManager;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.news_item);		
		
		// put team information together for later
		newsIdLong = getIntent().getExtras().getLong(INTENT_KEY_ID);
		// From NewsActivity this may be -1 for all news, which is not 0, so onResume looks up team
		// -1.
		teamId = getIntent().getExtras().getLong(INTENT_KEY_TEAM);
		newsItem = new DaNewsItem(this, newsIdLong);

		multipleFeedManager = new MultipleFeedManager(getApplicationContext(), this);
		
		// configure layout
		TitleBar.setUpTitleBar(getResources(), this, TitleBar.BRAND_LAND_ROVER, R.string.news);
		updateLayout();
		// The layout is drawn from stored data first, then the feed request refreshes it when new
		// content arrives.
		updateImage();
				
		// load feed
		refreshFeeds();
	}
	 
	protected void onResume()
	{
		super.onResume();
		
		// get information about which team to label news feed with
		String teamStr = "";
		if (teamId != 0)
		{
			DaTeam team = new DaTeam (this, teamId);
			String countryCode = team.getCountryCode();
			if (countryCode != null)
				teamStr = countryCode.toUpperCase();
		}
		
		// track
		RwcApplication.trackPageView("/News/" + teamStr + "/" + newsIdLong);
	}
	 
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		
		getMenuInflater().inflate(R.menu.share, menu);
		
		return true;
	}
	
	public boolean onMenuItemSelected(int featureId, MenuItem item)
	{
		if (item.getItemId() == R.id.ShareMenuItem){
			
			ShareManager.share(this, newsItem);
			return true;
		}
		
		return super.onMenuItemSelected(featureId, item);
	}
	
	private void refreshFeeds()
	{
		// pass on request
		multipleFeedManager.requestFeedUpdate(NewsFeed.class, newsIdLong, true);
		TitleBar.setProgressActive(this, true);
	}
	
	/* Layout
	 */

	public void updateLayout()
	{
		// title
		TextView newsTitleTextView = (TextView) findViewById(R.id.news_item_title);
		newsTitleTextView.setTypeface(RwcApplication.rwcBold);
		newsTitleTextView.setText(newsItem.getTitle());

		// subtitle time
		TextView newsTimeTextView = (TextView) findViewById(R.id.news_item_time);
		newsTimeTextView.setTypeface(RwcApplication.rwcRegular);
		String dateFormated = "";
		try
		{
			dateFormated = RwcDateFormat.newsDateTimeToWrittenDayMonthYear(newsItem.getPublishedDateTime());
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		
		String copyrightString = "";
		// getCopyright is dereferenced directly, so it is assumed never to be null, unlike the
		// caption.
		if (!newsItem.getCopyright().equals("")){
			copyrightString = ("(" + newsItem.getCopyright() + ") " );
		}
		
		newsTimeTextView.setText(copyrightString + dateFormated);
		
		// subtitle description
		String imageDescriptionString = newsItem.getCaption();
		TextView newsImageDesc = (TextView) findViewById(R.id.news_item_image_description);
		newsImageDesc.setTypeface(RwcApplication.rwcRegular);
		if (imageDescriptionString != null && !imageDescriptionString.equals(""))
		{
			newsImageDesc.setText(imageDescriptionString);
			newsImageDesc.setVisibility(TextView.VISIBLE);
		}
		else
			newsImageDesc.setVisibility(TextView.GONE);
		
		// body
		TextView newsBodyTextView = (TextView) findViewById(R.id.news_item_body);
		newsBodyTextView.setTypeface(RwcApplication.rwcRegular);
		newsBodyTextView.setText(RwcApplication.formatBodyText(newsItem.getArticleBody()));
	}

	private void updateImage()
	{
		// cell layout
		ViewGroup view = (ViewGroup)findViewById(R.id.news_item_bordered_image);
		ImageView newsImage = (ImageView)view.findViewById(R.id.bordered_image_image);
		
		// get bitmap from url
		String photoURL = newsItem.getPhotoUrl();
		
		// request update if there is a url to fetch the image from
		if (hasRequestedImage == false && photoURL != null && photoURL.length() > 0)
		{
			// The same image size key is used for the cache read below, so the fetch and the
			// lookup refer to the same entry.
			Pair<String, Integer> pair = new Pair<String, Integer>(photoURL, StorageController.IMAGE_NEWS_AND_VIDEO_FULL);
			multipleFeedManager.requestFeedUpdate(ImageFeed.class, pair, true);
			TitleBar.setProgressActive(this, true);
			hasRequestedImage = true;
		}
		
		Bitmap bitmap = null;
		ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
		try
		{
			// Any failure, including a missing URL, falls through to the placeholder below.
			bitmap = RwcApplication.storageController.getImageFromCache(photoURL, StorageController.IMAGE_NEWS_AND_VIDEO_FULL);
			newsImage.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		catch(Exception ex)
		{
			Log.e("NewsItemActivity", ex.toString());
		}
		if (bitmap == null)
		{
			// use placeholder to begin with
			BitmapDrawable bitmapDrawable = (BitmapDrawable)getResources().getDrawable(R.drawable.hero_image_placeholder);
			bitmap = bitmapDrawable.getBitmap();
			// The placeholder is centred rather than stretched so it is not distorted by the frame
			// size.
			scaleType = ImageView.ScaleType.CENTER;
		}
		
		// size image
		ViewHelpers.setViewSizeUsingAspectAndMarginsFromScreenWidth(newsImage, (int)(16 * RwcApplication.displayDensity), ViewHelpers.HERO_IMAGE_ASPECT_RATIO, scaleType);
		
		// apply loaded bitmap
		newsImage.setImageBitmap(bitmap);
	}
	
	public void feedManagerCollatedUpdate(MultipleFeedManager feedManager, BaseFeed feed, int requestIdentifier,
			boolean thisUpdateHasNewContent, Object requestSubject, Set<Integer> requiredRequestIdentifiers,
			Map<Integer, Boolean> currentCollatedRequests, boolean collationHasUpdates, boolean waitingForMore)
		{ }

	// update when done
	public void feedManagerImmediateUpdate(MultipleFeedManager feedManager, BaseFeed feed,
			int requestIdentifier, boolean hasNewContent, Object requestSubject)
	{
		// only repopulate when the feed brought new content
		if (hasNewContent && feed.getClass().isAssignableFrom(ImageFeed.class))
		{
			updateImage();
		}
		else if (hasNewContent && feed.getClass().isAssignableFrom(NewsFeed.class))
		{
			// repopulate the news item
			newsItem = new DaNewsItem(this, newsIdLong);
			
			// reload layout, and the photo, whose URL may have come with the article
			updateLayout();
			updateImage();
		}
		
		// Progress is cleared after any update, even one with no new content, so the indicator
		// doesn't stay on.
		TitleBar.setProgressActive(NewsItemActivity.this, false);
	}
}
