/*
 * Shows the six section tiles, each opening its section's activity when clicked. On every start it
 * warns once about a missing connection and requests the last-updated feed. The activity acts as
 * its own click listener, feed callback and alert callback, and every callback except onClick does
 * nothing.
 */
package com.zenbetix.AndroidClient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.pelvonia.android.updater.BaseFeed;
import com.pelvonia.android.updater.LastUpdatedFeeds;
import com.zenbetix.AndroidClient.FanZone.FanZoneHomeActivity;
import com.zenbetix.AndroidClient.Helpers.ConnectionBroadcastHelper;
import com.zenbetix.AndroidClient.MatchCentre.MatchCentreActivity;
import com.zenbetix.AndroidClient.MatchCentre.TeamsGridActivity;
import com.zenbetix.AndroidClient.News.NewsActivity;
import com.zenbetix.AndroidClient.Tournament.TournamentCentreActivity;
import com.zenbetix.AndroidClient.Video.VideosActivity;
import com.zenbetix.AndroidClient.feedManager.MultipleFeedManager;

import java.util.Map;
import java.util.Set;

/**
 * The launcher: one tile for each section of the app.
 */
public class DashboardActivity extends BaseActivity implements OnClickListener, MultipleFeedManager.Callback,
		ConnectionBroadcastHelper.BroadcastCallback {

	/**
	 * Must hold the same ids the switch in onClick handles. Each one must be a TextView in the
	 * dashboard layout, because onCreate casts it to set the font.
	 */
	private static final int[] TILES = { R.id.match_centre, R.id.news, R.id.videos, R.id.teams, R.id.tournament,
			R.id.fan_zone };

	private MultipleFeedManager feedManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard);
		for (int tile : TILES) {
			View v = findViewById(tile);
			v.setOnClickListener(this);
			((TextView) v).setTypeface(RwcApplication.rwcBold);
		}
		// Created once per activity, so onStart reuses it on every return to the dashboard.
		feedManager = new MultipleFeedManager(this, this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The warning is shown once per process, not on every return to the dashboard.
		if (!ConnectionBroadcastHelper.isConnected(this) && !ConnectionBroadcastHelper.isWarningShowed()) {
			new ConnectionBroadcastHelper(this).createUserAlert(this, getString(R.string.popup_title),
					getString(R.string.popup_message));
		}
		// Runs on every start, not only the first; DatabaseTest checks the lastupdated rows that
		// follow from it.
		feedManager.requestFeedUpdate(LastUpdatedFeeds.class, null, true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Counted on every resume, so coming back from a section records another view.
		RwcApplication.trackPageView("/Dashboard");
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
			case R.id.match_centre:
				intent = new Intent(this, MatchCentreActivity.class);
				break;
			case R.id.news:
				intent = new Intent(this, NewsActivity.class);
				break;
			case R.id.videos:
				intent = new Intent(this, VideosActivity.class);
				break;
			case R.id.teams:
				intent = new Intent(this, TeamsGridActivity.class);
				break;
			case R.id.tournament:
				intent = new Intent(this, TournamentCentreActivity.class);
				break;
			case R.id.fan_zone:
				intent = new Intent(this, FanZoneHomeActivity.class);
				break;
		}
		// An id not handled by the switch leaves intent null, and the click then does nothing.
		if (intent != null) {
			startActivity(intent);
		}
	}

	/** The alert closes itself; nothing else follows its OK. */
	@Override
	public void pressed(int button) {
	}

	/** The rows of the feed are stored by the feed itself; the dashboard shows none of them. */
	@Override
	public void feedManagerImmediateUpdate(MultipleFeedManager feedManager, BaseFeed feed, int id,
			boolean hasUpdates, Object requestSubject) {
	}

	/**
	 * Collated results need no action either.
	 */
	@Override
	public void feedManagerCollatedUpdate(MultipleFeedManager feedManager, BaseFeed feed, int id,
			boolean hasUpdates, Object requestSubject, Set<Integer> requestsToCollate,
			Map<Integer, Boolean> collatedRequests, boolean collationHasUpdates, boolean stillWaiting) {
	}
}
