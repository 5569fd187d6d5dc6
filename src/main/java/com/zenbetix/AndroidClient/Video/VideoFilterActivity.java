/*
 * Shows the video categories with the current one ticked and returns the picked category's type id
 * as the activity result code. The incoming type is read from EXTRA_CURRENT_TYPE and set as the
 * result at once, so leaving with back hands the caller the unchanged type. Tapping a row replaces
 * the result with that row's id and finishes.
 */
package com.zenbetix.AndroidClient.Video;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.zenbetix.AndroidClient.BaseActivity;
import com.zenbetix.AndroidClient.DashboardActivity;
import com.zenbetix.AndroidClient.R;
import com.zenbetix.AndroidClient.TitleBar;
import com.zenbetix.AndroidClient.feedManager.FeedCursorFactory;

import java.text.ParseException;

/**
 * Activity with video's filter list view
 */

public class VideoFilterActivity extends BaseActivity implements  AdapterView.OnItemClickListener {
	public static final String EXTRA_CURRENT_TYPE = "CURRENT_TYPE";
	
	private ListView videoFilterList;
	private long currentType = 0L;
	public static String[] category_names;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_filter);

		Intent intent = getIntent();
		// Defaults to 0 when the extra is absent, the id of the all-videos row.
		currentType = intent.getLongExtra(EXTRA_CURRENT_TYPE, 0);
		
		if (category_names == null) {
			category_names = new String[5];
		}
		
		// The long type is narrowed to int because result codes are ints; the caller reads the
		// code back as its type.
		setResult((int)currentType);
		createLayout();
	}

	private void createLayout() {
		Button home_btn = (Button) findViewById(R.id.home_btn);
		home_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent dashboard = new Intent(VideoFilterActivity.this,DashboardActivity.class);
				// CLEAR_TOP reuses a dashboard already in the task and drops the activities above
				// it.
				dashboard.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(dashboard);
				
			}
		});
		
		TitleBar.setUpTitleBar(getResources(),this, TitleBar.BRAND_LAND_ROVER,R.string.filter);
		videoFilterList = (ListView) findViewById(R.id.news_filter_list);
		try {
			startManagingCursor(FeedCursorFactory.getCursorForTeamGrid().cursor);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The adapter ticks the row whose id equals currentType.
		videoFilterList.setAdapter(new VideoFilterAdapter(this,currentType));
		videoFilterList.setDividerHeight(1);
		videoFilterList.setOnItemClickListener(this);
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// The id comes from VideoFilterAdapter.getItemId, so picking the third row gives 10006 and
		// the result code 10006.
		setResult((int) id);
		finish();
	}


}
