package com.zenbetix.AndroidClient.News;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbetix.AndroidClient.BaseActivity;
import com.zenbetix.AndroidClient.DashboardActivity;
import com.zenbetix.AndroidClient.Helpers.TeamProfileHelper;
import com.zenbetix.AndroidClient.R;
import com.zenbetix.AndroidClient.RwcApplication;
import com.zenbetix.AndroidClient.TitleBar;
import com.zenbetix.AndroidClient.feedManager.FeedCursorFactory;
import com.zenbetix.AndroidClient.feedManager.TeamGridCursor;
import com.pelvonia.android.storageSystem.StorageController;

import java.io.IOException;
import java.text.ParseException;

public class NewsFilterActivity extends BaseActivity
{
	// layout
	private ListView newsFilterList;
	
	// preferences
	private long tickedTeamId;
	/**
	 * Writes to the same preferences file and key that NewsActivity reads in onResume, so the
	 * choice applies when that screen resumes.
	 */
	private boolean setTeamIdPreference(long tid)
	{
		tickedTeamId = tid;
		SharedPreferences settings = getSharedPreferences(NewsActivity.PREFERENCE_NEWS_TEAM_ID, MODE_PRIVATE);
		return settings.edit().putLong(NewsActivity.PREFERENCE_NEWS_TEAM_ID, tickedTeamId).commit();
	}
	
	/* Default methods overwritten from activity superclass
	 */
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.news_filter);
		
		// retrieve the team id
		SharedPreferences settings = getSharedPreferences(NewsActivity.PREFERENCE_NEWS_TEAM_ID, MODE_PRIVATE);
		// Defaults to all teams, matching NewsActivity's default, so the tick agrees with what the
		// news list shows.
		tickedTeamId = settings.getLong(NewsActivity.PREFERENCE_NEWS_TEAM_ID, NewsActivity.ALL_NEWS_TEAM_ID);
		
		// load the filters list
		createLayout();					
		
		// in this case, we don't want to track a view
	}
	
	/* Layout
	 */
	private void createLayout()
	{
		//initiate home button
		Button home_btn = (Button) findViewById(R.id.home_btn);
		home_btn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent dashboard = new Intent(NewsFilterActivity.this, DashboardActivity.class);
				dashboard.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(dashboard);
			}
		});
		
		// set up title bar
		TitleBar.setUpTitleBar(getResources(), this, TitleBar.BRAND_LAND_ROVER, R.string.filter);
		
		//get filter list
		newsFilterList = (ListView)findViewById(R.id.news_filter_list);
		
		//apply list to cursor
		TeamGridCursor teamsCursor = null;
		// If the cursor can't be parsed, teamsCursor stays null and building the adapter below
		// throws.
		try
		{
			teamsCursor = FeedCursorFactory.getCursorForTeamGrid();
			startManagingCursor(teamsCursor.cursor);
		} 
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		
		// All option
		// load data into specialist view
		View view = LayoutInflater.from(this).inflate(R.layout.news_filter_cell, null);
		ImageView allTeamsLogo = ((ImageView)view.findViewById(R.id.news_team_logo));
		TextView allTeamsText = ((TextView)view.findViewById(R.id.news_team_name));
		
		// apply data
		allTeamsLogo.setImageDrawable(getResources().getDrawable(R.drawable.teambadge_all));
		allTeamsText.setTypeface(RwcApplication.rwcBold);
		allTeamsText.setText(R.string.all_teams);
		// The header row carries -1, the all-news id, so the shared click handler stores it like
		// any team id.
		view.setTag(NewsActivity.ALL_NEWS_TEAM_ID);
		
		// handle tick
		ImageView tick = ((ImageView)view.findViewById(R.id.tick));
		// Only made visible here; the header view is not rebound, so there is no path that hides
		// it again.
		if (tickedTeamId == NewsActivity.ALL_NEWS_TEAM_ID)
		{
			tick.setVisibility(ImageView.VISIBLE);
		}
		
		// create adapters
		final NewsFilterCursorAdapter cursorAdapter = new NewsFilterCursorAdapter(this, teamsCursor.cursor);

		// add header and apply adapter
		newsFilterList.addHeaderView(view);
		newsFilterList.setAdapter(cursorAdapter);
		
		// set divider
		newsFilterList.setDividerHeight(1);
		
		// set up click
		newsFilterList.setOnItemClickListener(cursorAdapter);
	}
	

	
	/* Cursor Adapter
	 */
	private class NewsFilterCursorAdapter extends CursorAdapter implements AdapterView.OnItemClickListener
	{
		private ImageView teamLogo;
		private TextView teamName;
		private ImageView tick;
		
		public NewsFilterCursorAdapter(Context context, Cursor c)
		{
			super(context, c);
		}

		public void bindView(View view, Context context, Cursor cursor)
		{			
			//get data that we need
			Long id = (cursor.getLong(0));
			// The tag holds the team id for onItemClick, which reads ids from tags so header and
			// team rows are handled the same way.
			view.setTag(id);
			
			//apply data to bindable variables for cell in listview
			teamLogo = ((ImageView)view.findViewById(R.id.news_team_logo));
			teamName = ((TextView)view.findViewById(R.id.news_team_name));
			
			teamName.setTypeface(RwcApplication.rwcBold);
			teamName.setText(TeamProfileHelper.getTeamName(context, id));
			
			tick = ((ImageView)view.findViewById(R.id.tick));
			// handle tick
			if(id == tickedTeamId)
			{
				tick.setVisibility(ImageView.VISIBLE);
			}
			else
			{
				tick.setVisibility(ImageView.INVISIBLE);
			}

			//read from storage
			String logoURL = cursor.getString(2);
			
			// Rows without a logo URL or a cached logo show none, not the recycled view's old one.
			teamLogo.setImageDrawable(null);
			if (logoURL != null && !logoURL.contentEquals(""))
			{
				//display
				try
				{
					Bitmap bmp;
					bmp = RwcApplication.storageController.getImageFromCache(logoURL, StorageController.IMAGE_BADGE);
					teamLogo.setImageBitmap(bmp);
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}

		public View newView(Context context, Cursor cursor, ViewGroup parent)
		{
			return LayoutInflater.from(context).inflate(R.layout.news_filter_cell, null);
		}
		 
		public void onItemClick(AdapterView<?> parent, View view, int position, long rowId)
		{
			//get data that we need
			Long id = (Long)view.getTag();

			//save preference
			setTeamIdPreference(id);
			
			// close activity
			finish();
		}
	}
}
