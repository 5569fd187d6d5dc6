/*
 * Lists the stored stadiums through a CursorAdapter, showing a name, a location and a thumbnail
 * for each. On creation it shows the stored rows at once, then requests a StadiumFeed update for
 * each stadium id and turns on the title-bar progress indicator. When the feed manager reports
 * that no more collated requests are pending, it stops the progress indicator and queries a fresh
 * cursor. Missing thumbnails are requested at most once per stadium id; a tap opens the stadium
 * profile and a long press shares the stadium.
 */
package com.zenbetix.AndroidClient.FanZone;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbetix.AndroidClient.BaseActivity;
import com.zenbetix.AndroidClient.Pair;
import com.zenbetix.AndroidClient.R;
import com.zenbetix.AndroidClient.RwcApplication;
import com.zenbetix.AndroidClient.ShareManager;
import com.zenbetix.AndroidClient.TitleBar;
import com.zenbetix.AndroidClient.feedManager.FeedCursorFactory;
import com.zenbetix.AndroidClient.feedManager.MultipleFeedManager;
import com.zenbetix.AndroidClient.feedManager.StadiumCursor;
import com.pelvonia.android.storageSystem.StorageController;
import com.pelvonia.android.storageSystem.dataObject.DaStadium;
import com.pelvonia.android.updater.BaseFeed;
import com.pelvonia.android.updater.ImageFeed;
import com.pelvonia.android.updater.StadiumFeed;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class StadiumsActivity extends BaseActivity implements MultipleFeedManager.Callback {
	private StadiumCursorAdapter listAdaptor;
	private MultipleFeedManager feedManager;
	private StadiumCursor stadiumCursor;
	/**
	 * Ids whose thumbnail download has been requested, so rebinding a row does not request it
	 * again; the set is never cleared, so a failed download is not requested again while this
	 * activity exists.
	 */
	private Set<Long> requestedImageStadiumIds = new HashSet<Long>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stadiums);

		TitleBar.setUpTitleBar(this.getResources(), this, TitleBar.BRAND_LAND_ROVER, R.string.stadiums);

		// The adapter starts with no cursor; configureViews supplies the first one.
		StadiumCursorAdapter adapter = new StadiumCursorAdapter(this, null);
		listAdaptor = adapter;

		ListView listView = (ListView) findViewById(R.id.stadiums_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);
		listView.setOnItemLongClickListener(adapter);

		feedManager = new MultipleFeedManager(this, this);

		// The stored rows are shown first, then updates are requested for them.
		configureViews();
		refreshAllStadiums();

	}

	@Override
	protected void onResume() {
		super.onResume();
		RwcApplication.trackPageView("/FanZone/Stadiums");
	}

	/**
	 * Uses a separate cursor, closed at the end. For an empty cursor isAfterLast is true straight
	 * after moveToFirst, so nothing is requested and the progress indicator is not turned on.
	 */
	private void refreshAllStadiums() {
		StadiumCursor tempCur = FeedCursorFactory.getCursorForStadiums();
		tempCur.cursor.moveToFirst();

		while (!tempCur.cursor.isAfterLast()) {
			Long stadiumId = tempCur.cursor.getLong(0);
			feedManager.requestFeedUpdate(StadiumFeed.class, stadiumId, false);
			TitleBar.setProgressActive(this, true);
			tempCur.cursor.moveToNext();
		}

		tempCur.cursor.close();
	}

	private void configureViews() {
		swapCursor(FeedCursorFactory.getCursorForStadiums());
	}

	/**
	 * The old cursor is released from activity management before changeCursor closes it and
	 * switches the adapter to the new one.
	 */
	private void swapCursor(StadiumCursor sCursor) {
		if (stadiumCursor != null) {
			stopManagingCursor(stadiumCursor.cursor);
		}
		stadiumCursor = sCursor;
		startManagingCursor(stadiumCursor.cursor);
		listAdaptor.changeCursor(stadiumCursor.cursor);
	}

	private class StadiumCursorAdapter extends CursorAdapter implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

		public StadiumCursorAdapter(Context context, Cursor c) {
			super(context, c);
		}

		public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
			// The stadium id comes from the tag that bindView sets, not from rowId.
			long id = (Long) view.getTag();

			Intent intent = new Intent(StadiumsActivity.this, FanZoneProfileActivity.class);
			intent.putExtra("ID", id);
			intent.putExtra("DA_TYPE", FanZoneProfileActivity.INTENT_TYPE_STADIUM);
			startActivity(intent);
		}

		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long rowId) {
			long id = (Long) view.getTag();
			DaStadium stadium = new DaStadium(StadiumsActivity.this, id);
			ShareManager.share(StadiumsActivity.this, stadium);
			return true;
		}

		public void bindView(View view, Context context, Cursor cursor) {
			ViewGroup cell = (ViewGroup) view;

			// Cursor columns: 0 is the id, 1 the name, 2 the location, 3 the image URL
			long id = cursor.getLong(0);
			
			ImageView thumbnailView = (ImageView) cell.findViewById(R.id.standard_list_cell_thumbnail);

			TextView nameView = (TextView) cell.findViewById(R.id.standard_list_cell_name);
			nameView.setTypeface(RwcApplication.rwcBold);
			TextView locationView = (TextView) cell.findViewById(R.id.standard_list_cell_location);
			locationView.setTypeface(RwcApplication.rwcRegular);

			String nameString = cursor.getString(1);
			if (nameString == null) {
				nameString = "";
			}

			String locationString = cursor.getString(2);
			if (locationString == null) {
				locationString = "";
			}

			String imageURL = cursor.getString(3);
			Bitmap bitmap = null;
			// Thumbnails use the news and video thumbnail size, while the map layers use the unmodified
			// image.
			if (imageURL != null && !imageURL.equals("")) {
				try {
					bitmap = RwcApplication.storageController.getImageFromCache(imageURL, StorageController.IMAGE_NEWS_AND_VIDEO_THUMB);
				} catch (Exception ex) {
					Log.e("StorageController", ex.toString());				

				}
			}
			// Until the thumbnail is cached, the row shows a bundled placeholder image.
			if (bitmap == null) { 
				if ((imageURL != null) && !imageURL.equals("")) {
					if(!requestedImageStadiumIds.contains(id)) {
						Pair<String, Integer> pair = new Pair<String, Integer>(imageURL, StorageController.IMAGE_NEWS_AND_VIDEO_THUMB);
						feedManager.requestFeedUpdate(ImageFeed.class, pair, true);
						requestedImageStadiumIds.add(id);
					}
					
				}
				bitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.fanzone_sponsor_thumb_nz)).getBitmap();
			}

			nameView.setText(nameString);
			locationView.setText(locationString);
			
			thumbnailView.setImageBitmap(bitmap);

			// The click handlers read the stadium id back from this tag.
			cell.setTag(Long.valueOf(id));
		}

		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			// Inflated without a parent; bindView fills in the content.
			return getLayoutInflater().inflate(R.layout.standard_list_cell, null);
		}

	}

	public void feedManagerImmediateUpdate(MultipleFeedManager feedManager, BaseFeed feed, int requestIdentifier, boolean hasNewContent, Object requestSubject) {
		// A downloaded thumbnail shows once the rows are bound again.
		if (hasNewContent) listAdaptor.notifyDataSetChanged();
	}

	public void feedManagerCollatedUpdate(MultipleFeedManager feedManager, BaseFeed feed, int requestIdentifier, boolean thisUpdateHasNewContent, Object requestSubject,
			Set<Integer> requiredRequestIdentifiers, Map<Integer, Boolean> currentCollatedRequests, boolean collationHasUpdates, boolean waitingForMore) {
		// Once nothing more is pending, the progress indicator stops and a fresh cursor is
		// queried, so stadium data refreshed by StadiumFeed appears in the list.
		if (!waitingForMore) {
			TitleBar.setProgressActive(this, false);
			configureViews();
		}

	}
}
