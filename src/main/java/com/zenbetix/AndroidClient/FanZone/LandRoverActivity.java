/*
 * Lists videos of one feed type beneath a header holding a question-submission button and a
 * country-dependent competition button. onCreate builds the header and list once. Each onResume
 * and each refresh builds a new adapter, asks it for a page, and swaps in a fresh cursor through
 * updateCursor. updateCursor closes the previous cursor, so the adapter and cursor fields are
 * always replaced together. Tapping a video row opens it through VideosActivity.
 */
package com.zenbetix.AndroidClient.FanZone;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbetix.AndroidClient.BaseActivity;
import com.zenbetix.AndroidClient.BaseFeedCursorAdapter;
import com.zenbetix.AndroidClient.R;
import com.zenbetix.AndroidClient.RwcApplication;
import com.zenbetix.AndroidClient.TitleBar;
import com.zenbetix.AndroidClient.Video.VideoCursorAdapter;
import com.zenbetix.AndroidClient.Video.VideosActivity;
import com.zenbetix.AndroidClient.feedManager.FeedCursorFactory;
import com.zenbetix.AndroidClient.feedManager.VideoItemCursor;

import java.util.Locale;

public class LandRoverActivity extends BaseActivity {
	
	/**
	 * Lowercase ISO 3166 alpha-3 country codes, compared against the default locale's lowercased
	 * ISO3 country.
	 */
	private static final String ISO3_UK = "gbr";
	private static final String ISO3_AUSTRALIA = "aus";
	private static final String ISO3_IRELAND = "irl";
	
	private VideoItemCursor cursor;
	private ListView listView;
	private ViewGroup heroView;
	private ViewGroup headerView;
	private ImageView heroImageView;
	private TextView heroTextView;
	private Button ticketButton;
	private VideoCursorAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.landrover);
		bindViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		RwcApplication.trackPageView("/FanZone/LandRover");
		// A fresh adapter is built on every resume, so the list never keeps an adapter from an
		// earlier visit.
		bindAdapter();
		adapter.requestPage();
		updateCursor();
	}
	
	private void bindAdapter() {
		// The adapter starts with no cursor; updateCursor supplies one. The listener only toggles
		// the title-bar progress indicator, and reaching the last page does nothing.
		adapter = new VideoCursorAdapter(this, null, new BaseFeedCursorAdapter.PaginationListener() {
			
			public void onPageDownloadStart() {
				TitleBar.setProgressActive(LandRoverActivity.this, true);
			}
			
			public void onPageDownloadEnd() {
				TitleBar.setProgressActive(LandRoverActivity.this, false);
			}

			public void onNoMorePages() {}
		});
		adapter.setHasHeadlineImage(false);
		// This type must match the one queried in updateCursor, or the rows would not belong to
		// the feed being paged.
		adapter.setVideoType(10009);
		listView.setAdapter(adapter);
	}
	
	private void bindViews() {
		TitleBar.setUpTitleBar(getResources(), this, TitleBar.BRAND_LAND_ROVER, R.string.fanzone);
		
		headerView = (ViewGroup) getLayoutInflater().inflate(R.layout.landrover_header, null);
		heroView = (ViewGroup) headerView.findViewById(R.id.landrover_header_ask_question);
		
		heroView.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				RwcApplication.trackPageView("/FanZone/LandRover/QA");
				// Opens the configured submission URL in whichever app handles ACTION_VIEW.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.url_submit_landrover_question)));
				startActivity(intent);
			}
		});
									
		heroImageView = (ImageView) heroView.findViewById(R.id.fanzone_hero_button_background);
		heroImageView.setImageResource(R.drawable.fanzone_dashboard_landrover);
		heroTextView = (TextView) heroView.findViewById(R.id.fanzone_hero_button_text);
		heroTextView.setTypeface(RwcApplication.rwcBold);
		heroTextView.setText(R.string.landrover_submit_questions);

		// The button's label is chosen once, when the header is built. Any country other than the
		// three listed hides the button.
		String country = Locale.getDefault().getISO3Country().toLowerCase();
		ticketButton = (Button) headerView.findViewById(R.id.landrover_header_competition_button);
		ticketButton.setTypeface(RwcApplication.rwcBold);
		
		if(country.equals(ISO3_AUSTRALIA)) {
			ticketButton.setText(R.string.landrover_competition_aus);
		} else if(country.equals(ISO3_UK)){
			ticketButton.setText(R.string.landrover_competition_gbr);
		} else if(country.equals(ISO3_IRELAND)){
			ticketButton.setText(R.string.landrover_competition_irl);
		} else {
			ticketButton.setVisibility(View.GONE);
		}
		
		ticketButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				RwcApplication.trackPageView("/FanZone/LandRover/Competition");
				// The country is read again at click time. If it no longer matches a listed code,
				// url stays null and nothing is launched.
				String country = Locale.getDefault().getISO3Country().toLowerCase();
				String url = null;
				
				if(country.equals(ISO3_AUSTRALIA)) {
					url = getString(R.string.landrover_competition_aus_url);
				} else if(country.equals(ISO3_UK)){
					url = getString(R.string.landrover_competition_gbr_url);
				} else if(country.equals(ISO3_IRELAND)){
					url = getString(R.string.landrover_competition_irl_url);
				}
				
				if(url != null) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				}
			}
		});
		
		listView = (ListView)findViewById(R.id.landrover_list);
		// The header is added here, before bindAdapter sets any adapter, which older ListView
		// versions require.
		listView.addHeaderView(headerView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows without an id tag, including the header, are ignored.
				if(view.getTag(R.string.video_item_id) == null) {
					return;
				}
				
				String url_lo = (String)view.getTag(R.string.video_item_url_lo);
				String url_hi = (String)view.getTag(R.string.video_item_url_hi);
				// The tag is unboxed from Long, so the row binder must store the id as a Long.
				long itemId = (Long)view.getTag(R.string.video_item_id);
				// position counts the header, so it is one more than the video's position in the
				// adapter.
				Intent videoIntent = VideosActivity.getVideoIntent(LandRoverActivity.this, itemId, url_hi, url_lo, position);
				if(videoIntent != null) {
					startActivity(videoIntent);
				}
			}
		});
	}

	protected boolean hasRefreshMenuItem() {
		return true;
	}
	
	/**
	 * Unlike onResume, the adapter is reset to page 1 and receives its cursor before the page
	 * request is made.
	 */
	protected void onRefresh() {
		bindAdapter();
		adapter.setPage(1);
		updateCursor();
		adapter.requestPage();
	}
	
	private void updateCursor() {
		// The previous cursor is released from activity management and closed before it is
		// replaced, as the new adapter does not hold it to close it.
		if(cursor != null) {
			stopManagingCursor(cursor.cursor);
			cursor.cursor.close();
		}
		
		// Uses the same video type that bindAdapter set on the adapter.
		cursor = FeedCursorFactory.getCursorForVideosByType(10009);
		// Managing the cursor ties it to the activity lifecycle until updateCursor stops managing
		// it on the next swap.
		startManagingCursor(cursor.cursor);
		adapter.changeCursor(cursor.cursor);
	}
}
