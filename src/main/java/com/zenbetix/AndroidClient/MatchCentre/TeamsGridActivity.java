package com.zenbetix.AndroidClient.MatchCentre;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zenbetix.AndroidClient.BaseActivity;
import com.zenbetix.AndroidClient.R;
import com.zenbetix.AndroidClient.RwcApplication;
import com.zenbetix.AndroidClient.TitleBar;
import com.zenbetix.AndroidClient.feedManager.FeedCursorFactory;
import com.zenbetix.AndroidClient.feedManager.TeamGridCursor;

import java.text.ParseException;

/**
 * 
 * The activity used to display the grid of all teams. 
 *
 */
public class TeamsGridActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * The GridView that will contain all the teams
	 */
	private GridView gridview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teams_grid);
		TeamGridCursor teamGridCursor = null;
		// get teams Grid Cursor
		try {
			teamGridCursor = FeedCursorFactory.getCursorForTeamGrid();
			// Handing the cursor to the activity ties its lifecycle to this screen.
			startManagingCursor(teamGridCursor.cursor);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// configure top bar
		TitleBar.setUpTitleBar(getResources(), this, TitleBar.BRAND_LAND_ROVER,
				R.string.team_grid_title);

		// set grid
		gridview = (GridView) findViewById(R.id.gridview);
		// If the factory threw, teamGridCursor is still null here and this line fails.
		gridview.setAdapter(new TeamGridCursorAdapter(this,
				teamGridCursor.cursor));
		gridview.setOnItemClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		RwcApplication.trackPageView("/Teams");
	}
	
	
	
	/*
	 * on grid item click
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// start intent and add the team id
		Long teamId = id;
		Context context = v.getContext();
		final Intent teamProfile = new Intent(context, TeamProfileActivity.class);
		// Stored as a Long extra, which the stats screen reads back with getLong("_id").
		teamProfile.putExtra("_id", teamId);
		context.startActivity(teamProfile);
	}

}
