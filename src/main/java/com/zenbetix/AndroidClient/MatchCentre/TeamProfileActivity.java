/*
 * Shows a team profile with ranking, coach, a kit image and three buttons that open the stats,
 * matches and players screens for the same team id. onCreate reads the "_id" extra, loads the team
 * and logo/kit data objects and fills the layout from them. It then draws the cached kit image and
 * requests the kit image, team profile and logos/kits feeds through a MultipleFeedManager. Each
 * immediate feed update redraws the kit from cache. When the collated set finishes, data and
 * layout are reloaded if anything changed, and the progress indicator and refresh item are reset.
 */
package com.zenbetix.AndroidClient.MatchCentre;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbetix.AndroidClient.BaseActivity;
import com.zenbetix.AndroidClient.Helpers.TeamProfileHelper;
import com.zenbetix.AndroidClient.Pair;
import com.zenbetix.AndroidClient.R;
import com.zenbetix.AndroidClient.RwcApplication;
import com.zenbetix.AndroidClient.TitleBar;
import com.zenbetix.AndroidClient.feedManager.MultipleFeedManager;
import com.pelvonia.android.storageSystem.StorageController;
import com.pelvonia.android.storageSystem.dataObject.DaLogoKit;
import com.pelvonia.android.storageSystem.dataObject.DaTeam;
import com.pelvonia.android.updater.BaseFeed;
import com.pelvonia.android.updater.ImageFeed;
import com.pelvonia.android.updater.LogosKitsFeed;
import com.pelvonia.android.updater.TeamProfileFeed;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

public class TeamProfileActivity extends BaseActivity implements View.OnClickListener, MultipleFeedManager.Callback
{

	/**
	 * Read from the "_id" extra and passed on unchanged as "_id" to each screen the buttons open.
	 */
	private Long teamID;
	/**
	 * Held as a field because updateKits runs again from feed callbacks, after refreshLayout has
	 * already found this view.
	 */
	private ImageView teamShirtsLogo;	
	private MultipleFeedManager multipleFeedManager;
	private DaTeam team;
	private DaLogoKit logoKit;
    /**
     * Set by refreshData and read by updateKits as the cache key for the kit image.
     */
    private String teamKit;

	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.team_profile);
        
        teamID = this.getIntent().getExtras().getLong("_id");
        
        TitleBar.setUpTitleBar(this.getResources(), this, TitleBar.BRAND_LAND_ROVER, R.string.team_grid_title);

        multipleFeedManager = new MultipleFeedManager(this, this);

        // Configure the logo and team name in the header
        TeamProfileHelper.configureTeamHeader(teamID, this);
        
        // Order matters: refreshLayout and updateKits read team and teamKit, and updateKits needs
        // teamShirtsLogo, which refreshLayout assigns.
        this.refreshData();
        this.refreshLayout();
        this.updateKits();

        // Feeds are requested last, so callbacks find every field already set.
        this.getFeedUpdates();
    }
    
	protected void onResume()
    {
        super.onResume();

        // team is always set by refreshData in onCreate before this runs. For example, code "nz"
        // tracks "/Teams/NZ", and a null code tracks "/Teams/".
        String teamLabel = team.getCountryCode();
        RwcApplication.trackPageView("/Teams/" + (teamLabel != null ? teamLabel.toUpperCase() : ""));
    }

    private void refreshData()
    {
    	// New data objects are built from storage on each call, so data that feeds have written
    	// since the last call is picked up.
    	team = new DaTeam(getApplicationContext(), teamID);
    	logoKit = new DaLogoKit(getApplicationContext(), teamID);
        teamKit = logoKit.getKitUrl();
    }

    private void refreshLayout()
    {
        TextView teamRank = (TextView) this.findViewById(R.id.team_rank_name);
        TextView teamRankNum = (TextView) this.findViewById(R.id.team_rank);

        TextView teamCoach = (TextView) this.findViewById(R.id.team_coach);
        TextView teamCoachName = (TextView) this.findViewById(R.id.team_coach_name);
  
        teamRank.setTypeface(RwcApplication.rwcBold);
        teamRankNum.setText(RwcApplication.getRankingString(team.getWorldRanking()));
        teamRankNum.setTypeface(RwcApplication.rwcRegular);
        
        teamCoach.setTypeface(RwcApplication.rwcBold);
        teamCoachName.setText(team.getCoachName());
        teamCoachName.setTypeface(RwcApplication.rwcRegular);
        
        TextView teamShirts = (TextView) this.findViewById(R.id.team_shirts);
		teamShirts.setTypeface(RwcApplication.rwcBold);
		
		// long screen layout
		if((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_LONG_MASK) == Configuration.SCREENLAYOUT_LONG_YES)
		{
			teamShirts.setText(R.string.team_kit);
		}
		else
		{
			teamShirts.setText(R.string.team_shirts);
			teamShirts.setPadding(0, 0, 0, 0);
		}
        
        teamShirtsLogo = (ImageView) findViewById(R.id.team_shirts_logo);

        Button teamStats_btn = (Button) findViewById(R.id.team_stats_btn);
        Button matches_btn = (Button) findViewById(R.id.matches_btn);
        Button players_btn = (Button) findViewById(R.id.players_btn);
        
        teamStats_btn.setText(this.getString(R.string.stats).toUpperCase());
        matches_btn.setText(this.getString(R.string.matches).toUpperCase());
        players_btn.setText(this.getString(R.string.players_title).toUpperCase());
        
        teamStats_btn.setTypeface(RwcApplication.rwcBold);
        matches_btn.setTypeface(RwcApplication.rwcBold);
        players_btn.setTypeface(RwcApplication.rwcBold);
        
        // All three buttons share this activity as listener, and onClick picks the target screen
        // by view id.
        teamStats_btn.setOnClickListener(this);
        matches_btn.setOnClickListener(this);
        players_btn.setOnClickListener(this);
    }
    
    private void updateKits()
    {
    	Bitmap teamKitBitmap = null;
		try
		{
			// On a miss or an IOException the bitmap stays null, and the view is cleared.
			teamKitBitmap = RwcApplication.storageController.getImageFromCache(teamKit, StorageController.IMAGE_KIT);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		teamShirtsLogo.setImageBitmap(teamKitBitmap);
    }
    
	public void onClick(View v) 
	{
		Intent intent = null;
		
		switch(v.getId())
		{
			case R.id.team_stats_btn:
				intent = new Intent(this, TeamProfileStatsActivity.class);
				break;
			case R.id.matches_btn:
				intent = new Intent(this, TeamProfileMatchesActivity.class);
				break;
			case R.id.players_btn:
				intent = new Intent(this, TeamProfilePlayersActivity.class);
				break;
		}

		// Every target screen receives the team id under the same "_id" key this activity read.
		intent.putExtra("_id", teamID);
		startActivity(intent);
		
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
	
	public void getFeedUpdates()
	{
		// This local shadows the field. It reads logoKit directly so a refresh asks for the kit
		// URL from the last data reload.
		String teamKit = logoKit.getKitUrl();
		Pair<String, Integer> pair = new Pair<String, Integer>(teamKit, StorageController.IMAGE_KIT);
		// Keyed by kit URL and IMAGE_KIT, the same pair updateKits uses for its cache lookup, so
		// the fetched image is found there.
		multipleFeedManager.requestFeedUpdate(ImageFeed.class, pair, true);
		// Cleared in feedManagerCollatedUpdate once no feeds are still awaited.
		TitleBar.setProgressActive(this, true);
		multipleFeedManager.requestFeedUpdate(TeamProfileFeed.class, teamID, false);
		multipleFeedManager.requestFeedUpdate(LogosKitsFeed.class, teamID, false);
	}
	
	/*
	 * MFM Callbacks
	 */
	public void feedManagerImmediateUpdate(MultipleFeedManager feedManager, BaseFeed feed, int requestIdentifier, boolean hasNewContent, Object requestSubject)
	{
		// Runs for every feed, whether or not it brought new content, and simply redraws the kit
		// from cache.
		updateKits();
	}

	public void feedManagerCollatedUpdate(MultipleFeedManager feedManager, BaseFeed feed, int requestIdentifier, boolean thisUpdateHasNewContent, Object requestSubject, Set<Integer> requiredRequestIdentifiers, Map<Integer, Boolean> currentCollatedRequests, boolean collationHasUpdates, boolean waitingForMore)
	{
		// waitingForMore false means this is the last of the collated requests to report.
		if(!waitingForMore)
		{
			if(collationHasUpdates)
			{
				// Data must be reloaded before the layout, because refreshLayout reads the team
				// object.
				refreshData();
				
				refreshLayout();
			}
				
			TitleBar.setProgressActive(this, false);
	        // Lets the user refresh again now that no feeds are outstanding.
	        setRefreshMenuItemEnabled(true);
		}
	}
	
}
