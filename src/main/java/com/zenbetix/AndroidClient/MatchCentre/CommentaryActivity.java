package com.zenbetix.AndroidClient.MatchCentre;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbetix.AndroidClient.BaseActivity;
import com.zenbetix.AndroidClient.R;
import com.zenbetix.AndroidClient.RwcApplication;
import com.zenbetix.AndroidClient.TitleBar;
import com.zenbetix.AndroidClient.feedManager.MultipleFeedManager;
import com.pelvonia.android.storageSystem.dataObject.DaCommentary;
import com.pelvonia.android.storageSystem.dataObject.DaFixture;
import com.pelvonia.android.storageSystem.dataObject.RSCommentary;
import com.pelvonia.android.updater.BaseFeed;
import com.pelvonia.android.updater.CommentaryFeed;
import com.pelvonia.android.updater.LiveHeadersFeed;
import com.pelvonia.android.updater.ScoreFeed;

import java.util.Map;
import java.util.Set;

/**
 * Shows the timed commentary for one match and keeps it current by polling the commentary, score
 * and live header feeds every 30 seconds until the match status reads 1.
 */
public class CommentaryActivity extends BaseActivity
	implements	MultipleFeedManager.Callback, Handler.Callback
{
	private ListView listView;
	private ViewGroup matchBox;
	private MultipleFeedManager feedManager;
	private RSCommentary commentary;
	private long id;
	public static final String COMMENTARY_ACTIVITY_OVERVIEW_ID_INTENT_KEY = "_id";
	private static final int REFRESH_WHAT_ID = 1;
	private static final int REFRESH_INTERVAL = 30000;
	private Handler handler;
	private boolean paused = false;

	@Override
	public void feedManagerImmediateUpdate(MultipleFeedManager feedManager, BaseFeed feed, int requestIdentifier, boolean hasNewContent,
			Object requestSubject)
	{
	}

	@Override
	public void feedManagerCollatedUpdate(MultipleFeedManager feedManager, BaseFeed feed, int requestIdentifier,
			boolean thisUpdateHasNewContent, Object requestSubject, Set<Integer> requiredRequestIdentifiers,
			Map<Integer, Boolean> currentCollatedRequests, boolean collationHasUpdates, boolean waitingForMore)
	{
		// Only acts once the whole batch of requested feeds has answered, so the list and match
		// box redraw once per refresh rather than once per feed.
		if (waitingForMore == false)
		{
			if (collationHasUpdates)
			{
				// if there was one active and some updates happened
				refreshCommentaryList();
				refreshMatchBox();
			}

			// turn off loading bar on titlebar and re-enable the refresh menu item
			TitleBar.setProgressActive(CommentaryActivity.this, false);
			// The refresh item is re-enabled here because canRefresh returns false while any feed
			// is still waiting.
			setRefreshMenuItemEnabled(true);
			
			// should we schedule a refresh for the current match; none while the screen is paused
			if (!paused && shouldScheduleRefresh())
			{
				// remove pending update messages
				handler.removeMessages(REFRESH_WHAT_ID);
				
				// in some specified milis
				handler.sendEmptyMessageDelayed(REFRESH_WHAT_ID, REFRESH_INTERVAL);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// get the match id from the intent
		id = getIntent().getLongExtra(COMMENTARY_ACTIVITY_OVERVIEW_ID_INTENT_KEY, -1);
		
		setContentView(R.layout.commentary);
		
		feedManager = new MultipleFeedManager(this, this);

		listView = (ListView) findViewById(R.id.commentary_list);
		matchBox = (ViewGroup) findViewById(R.id.match_box);
		
		// setup header
		TitleBar.setUpTitleBar(getResources(), this, TitleBar.BRAND_DHL, R.string.match_centre);

		// load the data object and data for commentary
		DaCommentary commentaryObject = new DaCommentary(this, id);
		commentary = commentaryObject.getRSCommentary();
		
		ListAdapter adapter = new DaCommentaryAdapter();
		listView.setAdapter(adapter);
		listView.setBackgroundColor(getResources().getColor(R.color.background_0));
		listView.setDivider(null);
		
		// initialize the handler
		handler = new Handler(this);
		
		// populate the fields
		refreshCommentaryList();
		refreshMatchBox();
	}
	
	private void refreshCommentaryList()
	{
		// Reads the id again from the intent rather than using the field; both come from the same
		// extra, which defaults to -1 when absent.
		long id = getIntent().getLongExtra(COMMENTARY_ACTIVITY_OVERVIEW_ID_INTENT_KEY, -1);
		DaCommentary commentaryObject = new DaCommentary(
				CommentaryActivity.this,
				id);
		// The adapter reads the commentary field directly, so it must be replaced before
		// notifyDataSetChanged is called.
		commentary = commentaryObject.getRSCommentary();
		((BaseAdapter)listView.getAdapter()).notifyDataSetChanged();
	}
	
	private void refreshMatchBox()
	{
		long id = getIntent().getLongExtra(CommentaryActivity.COMMENTARY_ACTIVITY_OVERVIEW_ID_INTENT_KEY, -1);

		MatchBox.configureMatchBox(
				matchBox,
				MatchBox.CONFIG_SET_MATCH_OVERVIEW,
				id);
	}
	
	
	private void requestFeedUpdate()
	{
		// request a feed update
		feedManager.requestFeedUpdate(CommentaryFeed.class, id, false);
		// All three requests are collated by the feed manager, and feedManagerCollatedUpdate fires
		// with waitingForMore false only after the last one finishes.
		feedManager.requestFeedUpdate(ScoreFeed.class, id, false);
		feedManager.requestFeedUpdate(LiveHeadersFeed.class, id, false);
		
		// set the loading bar on title
	    TitleBar.setProgressActive(CommentaryActivity.this, true);
	}
	
	/*
	 * Returns true if the current match should be scheduled for a refresh
	 */
	private boolean shouldScheduleRefresh()
	{
		// check match status
		// if not completed, we should schedule an update
		boolean shouldSchedule = false;
		
		// get the match
		DaFixture matchObj = new DaFixture(this, id);
		
		// check match state
		if (matchObj.getMatchStatus() != DaFixture.STATUS_COMPLETED)
		{
			// no completed, schedule refresh
			shouldSchedule = true;
		}
		
		// Any status other than 1 keeps the polling loop alive, so a status that never reaches 1
		// polls for as long as the activity receives updates.
		return shouldSchedule;
	}

	@Override
	protected void onRefresh()
	{
		requestFeedUpdate();
	}

	@Override
	protected boolean hasRefreshMenuItem()
	{
		return true;
	}

	@Override
	protected boolean canRefresh()
	{
		return !feedManager.hasWaitingFeeds();
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		// Each timed message starts a new feed round, and that round's collated update schedules
		// the next message, which forms the polling loop.
		if (msg.what == REFRESH_WHAT_ID)
		{
			// timer went off, request a feed update
			requestFeedUpdate();
		}
		
		// Returns true for every message, so other message codes are also treated as handled.
		return true;
	}
	
	
	/*
	 * MATCH CENTRE ACTIONS
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		paused = false;

		// start a feed update
		requestFeedUpdate();
		
		// track pageview
		DaFixture matchObj = new DaFixture(this, id);
		// Tags the page view Live only for the in-progress state; every other state, including
		// unknown ones, counts as NonLive.
		MatchBox.MatchState state = MatchBox.getMatchState(matchObj.getMatchStatus());
		String live = (state == MatchBox.MatchState.MatchOverviewActivityStateInProgress) ? "Live" : "NonLive";
		RwcApplication.trackPageView("/MatchOverview/" + id + "/" + live + "/Commentary");
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Nothing polls while the screen is hidden; onResume's feed update starts the cycle again.
		paused = true;
		handler.removeMessages(REFRESH_WHAT_ID);
	}

	/*
	 * ADAPTER CLASS
	 */
	private class DaCommentaryAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			// Guards against a missing commentary object, so an empty list shows no rows.
			return commentary == null ? 0 : commentary.size();
		}

		@Override
		public Object getItem(int position)
		{
			// Returns the id value as the item, so callers get the id and not the row's text.
			return commentary.id[position];
		}

		@Override
		public long getItemId(int position)
		{
			return commentary.id[position];
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// get the root view
			ViewGroup cell = (ViewGroup) (convertView == null ? LayoutInflater.from(CommentaryActivity.this)
					.inflate(
							R.layout.commentary_cell,
							null)
					: convertView);
			
			// "normalise" the time - keep only the minutes and count from one
			int timeInt = Integer.parseInt(commentary.minutes[position].replaceFirst(":.*", "")) + 1;
			String time = timeInt + "'";
			// because of the extra minutes - will need to add + depending on the stage
			if (commentary.stageId[position] == DaFixture.STATUS_FIRST_HALF && timeInt > 40)
			{
				// Inside these stages, a minute past the stage's end shows as the end mark plus
				// "+", e.g. stage 5 at minute 43 shows "40+".
				time = "40+";
			}
			else if (commentary.stageId[position] == DaFixture.STATUS_SECOND_HALF && timeInt > 80)
			{
				time = "80+";
			}
			else if (commentary.stageId[position] == DaFixture.STATUS_FIRST_HALF_EXTRA_TIME && timeInt > 90)
			{
				time = "90+";
			}
			else if (commentary.stageId[position] == DaFixture.STATUS_SECOND_HALF_EXTRA_TIME && timeInt > 100)
			{
				time = "100+";
			}
			else if (commentary.stageId[position] == DaFixture.STATUS_SUDDEN_DEATH && timeInt > 110)
			{
				time = "110+";
			}
			else if (commentary.stageId[position] == DaFixture.STATUS_COMPLETED
					|| commentary.stageId[position] == DaFixture.STATUS_DELAYED
					|| commentary.stageId[position] == DaFixture.STATUS_END_SUDDEN_DEATH_EXTRA_TIME
					|| commentary.stageId[position] == DaFixture.STATUS_EXTRA_TIME_BREAK
					|| commentary.stageId[position] == DaFixture.STATUS_FULL_TIME
					|| commentary.stageId[position] == DaFixture.STATUS_HALF_TIME
					|| commentary.stageId[position] == DaFixture.STATUS_KICKING_COMPETITION
					|| commentary.stageId[position] == DaFixture.STATUS_NOT_STARTED
					|| commentary.stageId[position] == DaFixture.STATUS_SUSPENDED
					|| commentary.stageId[position] == DaFixture.STATUS_TEAMS_OUT_1ST
					|| commentary.stageId[position] == DaFixture.STATUS_TEAMS_OUT_2ND)
			{
				// Entries in these stages show no minute at all.
				time = "";
			}
			
			// get text
			String text = commentary.value[position];
			
			// populate time field and set the font
			TextView timeTextView = (TextView) cell.findViewById(R.id.commentary_cell_time);
			timeTextView.setText(time);
			timeTextView.setTypeface(RwcApplication.rwcBold);

			// populate icon field
			ImageView iconView = (ImageView) cell.findViewById(R.id.commentary_cell_icon);
			Drawable icon = null;
			if (commentary.iconResource[position] != 0)
			{
				// An icon resource of 0 means no icon; clearing the drawable stops a recycled cell
				// from keeping the previous row's icon.
				icon = getResources().getDrawable(commentary.iconResource[position]);
			}
			iconView.setImageDrawable(icon);
			
			// populate text field and set the font
			TextView commentary = (TextView) cell.findViewById(R.id.commentary_cell_text);
			commentary.setTypeface(RwcApplication.rwcRegular);
			// A null text empties the cell, so a recycled cell does not show the previous row's
			// commentary.
			if (text != null)
			{
				commentary.setText(text);
			}
			else
			{
				commentary.setText("");
			}

			return cell;
		}
	}
}
