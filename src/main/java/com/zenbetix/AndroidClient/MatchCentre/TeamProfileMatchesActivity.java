/*
 * Lists a team's pool matches, reusing the parent list activity's adapter setup. The match cursor
 * comes from FeedCursorFactory for the team id and is managed by the activity lifecycle. Each
 * onResume and each manual refresh requests the fixtures/results and live-header feeds. When the
 * collated set finishes with changes, the cursor is requeried and the adapter notified so the list
 * redraws.
 */
package com.zenbetix.AndroidClient.MatchCentre;

import android.os.Bundle;
import android.widget.CursorAdapter;

import com.zenbetix.AndroidClient.Helpers.TeamProfileHelper;
import com.zenbetix.AndroidClient.R;
import com.zenbetix.AndroidClient.RwcApplication;
import com.zenbetix.AndroidClient.TitleBar;
import com.zenbetix.AndroidClient.feedManager.FeedCursorFactory;
import com.zenbetix.AndroidClient.feedManager.MultipleFeedManager;
import com.pelvonia.android.storageSystem.dataObject.DaTeam;
import com.pelvonia.android.updater.BaseFeed;
import com.pelvonia.android.updater.FixturesResultsFeed;
import com.pelvonia.android.updater.LiveHeadersFeed;

import java.util.Map;
import java.util.Set;

public class TeamProfileMatchesActivity extends TeamProfilePoolMatchesListActivity implements MultipleFeedManager.Callback
{
	private MultipleFeedManager multipleFeedManager;
	private DaTeam team;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
		setContentView(R.layout.team_profile_matches);
		
		// Sets the inherited field before it is used to build the team's match cursor.
		teamID = this.getIntent().getExtras().getLong("_id");
		
		team = new DaTeam(this, teamID);
		
		TitleBar.setUpTitleBar(this.getResources(), this, TitleBar.BRAND_LAND_ROVER, R.string.matches);
		
		TeamProfileHelper.configureTeamHeader(teamID, this);
		
		poolMatchCursor = FeedCursorFactory.getCursorForTeamPoolMatches(teamID);
		// A managed cursor is deactivated and requeried by the activity as it stops and restarts.
		startManagingCursor(poolMatchCursor.cursor);

		multipleFeedManager = new MultipleFeedManager(this, this);

		// Must run after poolMatchCursor is assigned, because the adapter wraps
		// poolMatchCursor.cursor.
		listAdapter();
	}
	
	@Override
	public void onResume() {
		super.onResume();

		// Refresh fixture result data
		this.getFeedUpdates();

		// team is built in onCreate, so it is set here. A null country code tracks
		// "/Teams//Matches".
		String teamLabel = team.getCountryCode();
		RwcApplication.trackPageView("/Teams/" + (teamLabel != null ? teamLabel.toUpperCase() : "") + "/Matches");
	  }

	@Override
	protected void onRefresh()
	{
		getFeedUpdates();
	}

	@Override
	protected boolean hasRefreshMenuItem()
	{
		return true;
	}
	
	@Override
	protected boolean canRefresh()
	{
		return !multipleFeedManager.hasWaitingFeeds();
	}
	
	/*
	 * Feeds
	 */
	public void getFeedUpdates()
	{
		// Both feeds take a null subject, so they are not scoped to a team; the cursor built for
		// teamID selects this team's matches.
		multipleFeedManager.requestFeedUpdate(FixturesResultsFeed.class, null, false);
		multipleFeedManager.requestFeedUpdate(LiveHeadersFeed.class, null, false);
		// Hidden again in the collated callback once waitingForMore is false.
		TitleBar.setProgressActive(this, true);
	}
	
	/*
	 * MFM Callbacks
	 */
	public void feedManagerImmediateUpdate(MultipleFeedManager feedManager, BaseFeed feed, int requestIdentifier, boolean hasNewContent, Object requestSubject)
	{

	}

	public void feedManagerCollatedUpdate(MultipleFeedManager feedManager, BaseFeed feed, int requestIdentifier, boolean thisUpdateHasNewContent, Object requestSubject, Set<Integer> requiredRequestIdentifiers, Map<Integer, Boolean> currentCollatedRequests, boolean collationHasUpdates, boolean waitingForMore)
	{
		if(!waitingForMore)
		{
			if(collationHasUpdates)
			{
			// Requery reloads the rows the feeds stored, and the notify redraws the list from
			// them.
			poolMatchCursor.cursor.requery();
			((CursorAdapter) this.getListAdapter()).notifyDataSetChanged();
			}
			
			TitleBar.setProgressActive(this, false);
			
			// Called whether or not there were updates, since the waiting-feed state read by
			// canRefresh has changed.
			notifyRefreshStatusChanged();
			
		}
	}
}
