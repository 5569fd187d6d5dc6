/*
 * Hosts the match centre's Results, Today and Fixtures tabs, each backed by its own child
 * activity, and keeps their data current. Each resume requests the fixtures/results and
 * live-header feeds. Once the collated update reports the whole batch with new content, every
 * started tab reloads its cursor through refreshCursor. The selected tab is saved to a static
 * field on pause and restored on creation, with a date-based choice the first time.
 */
package com.zenbetix.AndroidClient.MatchCentre;

import android.content.Intent;
import android.os.Bundle;

import com.zenbetix.AndroidClient.R;
import com.zenbetix.AndroidClient.RwcApplication;
import com.zenbetix.AndroidClient.TitleBar;
import com.zenbetix.AndroidClient.feedManager.MultipleFeedManager;
import com.pelvonia.android.storageSystem.dataObject.DaFixture;
import com.pelvonia.android.storageSystem.dataObject.DaLiveHeader;
import com.pelvonia.android.updater.BaseFeed;
import com.pelvonia.android.updater.FixturesResultsFeed;
import com.pelvonia.android.updater.LiveHeadersFeed;

import java.text.ParseException;
import java.util.Date;
import java.util.Map;
import java.util.Set;

public class MatchCentreActivity extends MatchCentreTabActivity implements MultipleFeedManager.Callback
{
	/**
	 * Indices follow the order of the addTab calls in createMatchCentreTabs; reordering those
	 * calls changes which tab each constant selects.
	 */
	private static final int TAB_RESULTS = 0;
	private static final int TAB_TODAY = 1;
	private static final int TAB_FIXTURES = 2;
	
	/**
	 * Static, so the last tab survives this activity being destroyed and recreated within the same
	 * process; -1 means no tab has been saved yet.
	 */
	private static int savedTab = -1;
	
	private MultipleFeedManager multipleFeedManager;
	
	@Override
	protected void onCreate(Bundle icicle)
	{
		super.onCreate(icicle, R.layout.match_centre);

		createMatchCentreTabs();
		multipleFeedManager = new MultipleFeedManager(this, this);
		
		restoreTab();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();	
		requestFeedUpdates();
		
		// A nonzero live match id is tracked as Live, and zero as NonLive.
		if ( DaLiveHeader.getLiveMatchId(this) != 0)
			RwcApplication.trackPageView("/MatchCentre/"+"Live");
		else
			RwcApplication.trackPageView("/MatchCentre/"+"NonLive");
	   
	}
	
	
	@SuppressWarnings("deprecation")
	public void restoreTab()
	{
		if ( savedTab != -1 )
			setCurrentTab(savedTab);
		else
		{
			
			try 
			{
				// With no saved tab, a match day opens the Today tab; otherwise a fixed cut-off
				// date picks Fixtures before it and Results after it.
				if ( DaFixture.isMatchDay(this))
					setCurrentTab(TAB_TODAY);
				else
				{
					// Date's year argument is an offset from 1900
					Date actualDate = new Date(2011 - 1900, 10, 24);					
					
					if ( actualDate.getTime() > System.currentTimeMillis() )
						setCurrentTab(TAB_FIXTURES);
					else
						setCurrentTab(TAB_RESULTS);
				}					
			} catch ( ParseException e )
			{
				setCurrentTab(TAB_FIXTURES);
			}
		}
	}	
	
	@Override
	public void onPause()
	{
		super.onPause();
		savedTab = getCurrentTab();
	}
	
	private void createMatchCentreTabs()
	{
		addTab(getString(R.string.results), new Intent(this, ResultsActivity.class));
		addTab(getString(R.string.today),    new Intent(this, TodayActivity.class));
		addTab(getString(R.string.fixtures), new Intent(this, FixturesActivity.class));
	}
	
	private void requestFeedUpdates()
	{	
		multipleFeedManager.requestFeedUpdate(FixturesResultsFeed.class, null, false);
		multipleFeedManager.requestFeedUpdate(LiveHeadersFeed.class, null, false);
		 TitleBar.setProgressActive(this, true);
	}
	
	protected void onRefresh() 
	{
		requestFeedUpdates();	    
	}
	  
	protected boolean hasRefreshMenuItem()
	{
		return true;
	}
	 
	protected boolean canRefresh() 
	{
		return !multipleFeedManager.hasWaitingFeeds();
	}

	

	@Override
	public void feedManagerImmediateUpdate(MultipleFeedManager multipleFeedManager, BaseFeed feed, int requestIdentifier, boolean newContent, Object requestSubject)
	{
		
	}

	@Override
	public void feedManagerCollatedUpdate(MultipleFeedManager multipleFeedManager, BaseFeed feed, int requestIdentifier, boolean thisUpdateHasNewContent, Object requestSubject, Set<Integer> requiredRequestIdentifiers, Map<Integer, Boolean> currentCollatedRequests, boolean newContent, boolean waitingForMore)
	{
		// Returns while more requested feeds are pending, so the progress indicator stays on until
		// the whole batch has reported.
		if (waitingForMore)
			return;
		
		if (newContent)
		{
			for (String spec : tabSpecTags)
			{
				// Child activities are looked up by tab tag; a tab that has not been started yet
				// yields null and is skipped.
				MatchCentreListActivity activity = (MatchCentreListActivity)getLocalActivityManager().getActivity(spec);
				if (activity != null)
					activity.refreshCursor();
			}
		}
		
		 TitleBar.setProgressActive(this, false);
		 setRefreshMenuItemEnabled(true);
	}
}
