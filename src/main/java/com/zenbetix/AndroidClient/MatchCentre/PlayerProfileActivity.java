/*
 * Shows one player's profile: the name and basic details, a photo, and a table of match
 * statistics. onCreate reads the player and team ids, builds the DaTeam, DaPlayer and
 * DaPlayerTournamentStats objects, and then binds, styles and fills the views from that stored
 * data. It then asks the MultipleFeedManager to update the stats feed and the image feed. When a
 * feed reports back through feedManagerImmediateUpdate, either the photo is reloaded from the
 * image cache, or the stats are re-read and the table is rebuilt and the progress indicator is
 * switched off. onResume reports a page-view path built from the team code and the player's name.
 */
package com.zenbetix.AndroidClient.MatchCentre;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zenbetix.AndroidClient.BaseActivity;
import com.zenbetix.AndroidClient.Helpers.TeamProfileHelper;
import com.zenbetix.AndroidClient.Pair;
import com.zenbetix.AndroidClient.R;
import com.zenbetix.AndroidClient.RwcApplication;
import com.zenbetix.AndroidClient.RwcDateFormat;
import com.zenbetix.AndroidClient.TitleBar;
import com.zenbetix.AndroidClient.feedManager.MultipleFeedManager;
import com.pelvonia.android.storageSystem.StorageController;
import com.pelvonia.android.storageSystem.dataObject.DaPlayer;
import com.pelvonia.android.storageSystem.dataObject.DaPlayerTournamentStats;
import com.pelvonia.android.storageSystem.dataObject.DaTeam;
import com.pelvonia.android.updater.BaseFeed;
import com.pelvonia.android.updater.ImageFeed;
import com.pelvonia.android.updater.PlayerTournamentStatsFeed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PlayerProfileActivity extends BaseActivity implements MultipleFeedManager.Callback {
	public static final String INTENT_PLAYER_ID = "player_id";
	
	protected Cursor cursor;
	private Long playerID;
	private Long teamID;
	private DaTeam team;
	private DaPlayer player;
	private DaPlayerTournamentStats playerTournamentStats;
	private MultipleFeedManager feedManager;
	
	private ImageView playerPhoto;
	private TextView playerName;
	private TextView playerFieldPositionName;
	private TextView playerDateBirthName;
	private TextView playerHeightName;
	private TextView playerWeightName;
	private TextView playerFieldPositionValue;
	private TextView playerDateBirthValue;
	private TextView playerHeightValue;
	private TextView playerWeightValue;
	private TextView stats_bar;
	private TableLayout playerStatsTable;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player_profile);
		
		// Requires the launching intent to carry extras, because getExtras() is dereferenced
		// directly. Bundle.getLong yields 0 for a key that is absent.
		playerID = getIntent().getExtras().getLong("_playerId");
		teamID = getIntent().getExtras().getLong("_teamId");
		
		// Load the data objects
		team = new DaTeam(getApplicationContext(), teamID);
		// The player and stats objects are both keyed by playerID, while the team is keyed only by
		// teamID.
		player = new DaPlayer(getApplicationContext(), playerID);
		playerTournamentStats = new DaPlayerTournamentStats(getApplicationContext(), playerID); 

		TitleBar.setUpTitleBar(getResources(), this, TitleBar.BRAND_LAND_ROVER, R.string.players_title);

		// The manager must exist before refreshFeeds runs, and canRefresh also depends on it. This
		// activity is its callback, so results arrive in feedManagerImmediateUpdate.
		feedManager = new MultipleFeedManager(getApplicationContext(), this);
		
		// Order matters: bindViews fills the view fields that styleViews, updateTextViews and
		// updatePhoto dereference.
		bindViews();
		styleViews();
		updateTextViews();
		updatePhoto();
		refreshFeeds();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
        // Null names become empty strings and spaces become underscores, so the path has no
        // spaces. For example, first name "Ann Marie", last name "Lee" and code "fr" give
        // "/Teams/FR/Players/Ann_Marie_Lee".
        String firstName = player.getFirstName();
        if (firstName != null) firstName = firstName.replace(' ', '_');
        else firstName = "";
        String lastName = player.getLastName();
        if (lastName != null) lastName = lastName.replace(' ', '_');
        else lastName = "";

        String code = team.getCountryCode();
        RwcApplication.trackPageView("/Teams/" + (code != null ? code.toUpperCase() : "") + "/Players/" + firstName + "_" + lastName);
	}
	
	private void bindViews() {
		playerPhoto = (ImageView) findViewById(R.id.player_profile_headshot);
		playerName = (TextView) findViewById(R.id.player_name);
		playerFieldPositionName = (TextView) findViewById(R.id.player_profile_position_name);
		playerDateBirthName = (TextView) findViewById(R.id.player_profile_dob_name);
		playerHeightName = (TextView) findViewById(R.id.player_profile_height_name);
		playerWeightName = (TextView) findViewById(R.id.player_profile_weight_name);
		playerFieldPositionValue = (TextView) findViewById(R.id.player_profile_position_value);
		playerDateBirthValue = (TextView) findViewById(R.id.player_profile_dob_value);
		playerHeightValue = (TextView) findViewById(R.id.player_profile_height_value);
		playerWeightValue = (TextView) findViewById(R.id.player_profile_weight_value);
		stats_bar = (TextView) findViewById(R.id.section_header_text_bold);
		playerStatsTable = (TableLayout) findViewById(R.id.player_stats_table);		
	}
	
	private void styleViews() {
		playerName.setTypeface(RwcApplication.rwcBold);
		playerFieldPositionName.setTypeface(RwcApplication.rwcBold);
		playerDateBirthName.setTypeface(RwcApplication.rwcBold);
		playerHeightName.setTypeface(RwcApplication.rwcBold);
		playerWeightName.setTypeface(RwcApplication.rwcBold);
		playerFieldPositionValue.setTypeface(RwcApplication.rwcRegular);
		playerDateBirthValue.setTypeface(RwcApplication.rwcRegular);
		playerHeightValue.setTypeface(RwcApplication.rwcRegular);
		playerWeightValue.setTypeface(RwcApplication.rwcRegular);
		stats_bar.setTypeface(RwcApplication.rwcBold);
		playerStatsTable.setBackgroundColor(getResources().getColor(R.color.background_0));
	}
	
	
	private void updateTextViews() {
		// Names are joined here without the null handling used in onResume.
		String playerNameString = player.getFirstName() + " " +player.getLastName();
		String playerFieldPositionString = player.getPosition();
		String playerDateBirthString = "";
		// If the stored date cannot be converted, the stack trace is printed and the date field is
		// left blank.
		try {
			playerDateBirthString = RwcDateFormat.sqlDateTimeToWrittenDayMonthYear(player.getDateOfBirth());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The height is truncated to an int and then divided by 100 before the meter unit is
		// appended. For example, 188 becomes "1.88" followed by the unit string.
		String playerHeightString=Float.toString(player.getHeight().intValue()/100f)+ getString(R.string.meter_unit);
		String playerWeightString=Integer.toString(player.getWeight().intValue())+ getString(R.string.kilogram_unit);
		
		playerName.setText(playerNameString);
		playerFieldPositionValue.setText(playerFieldPositionString);
		playerDateBirthValue.setText(playerDateBirthString);
		playerHeightValue.setText(playerHeightString);
		playerWeightValue.setText(playerWeightString);
		stats_bar.setText(getString(R.string.stats).toUpperCase());
		
		// The table is built only when it is empty, so a repeated call does not append a second
		// copy of the rows. The feed callback clears the table itself before rebuilding.
		if (playerStatsTable.getChildCount() == 0) {
			setPlayerInfo(playerTournamentStats);
		}
	}
	
	
	/**
	 * Looks up the full-size player image in the storage controller's cache. If the lookup throws
	 * or returns null, the bundled default large photo is shown instead.
	 */
	private void updatePhoto() {
		Bitmap bmp=null;
		
		try {
			bmp = RwcApplication.storageController.getImageFromCache(player.getPhotoUrl(), StorageController.IMAGE_PLAYER_FULL);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (bmp==null)
		{
			// Assumes the default photo resource decodes to a BitmapDrawable; any other drawable
			// type would fail this cast.
			BitmapDrawable bitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.playerphotodefault_large);
			bmp = bitmapDrawable.getBitmap();
		}
		
		playerPhoto.setImageBitmap(bmp);
	}
	
	
	/**
	 * Builds the stats grid as a list of rows, each holding four strings. The first row is a blank
	 * corner cell followed by three period headings. It is followed by seven stat rows: matches,
	 * points, tries, yellow cards, red cards, drop goals and conversions. Within each stat row the
	 * CT, PT and AI getters fill the heading columns in that order. Every stat value goes through
	 * checkDaValue, with the short not-available string as its fallback.
	 */
	private void setPlayerInfo(DaPlayerTournamentStats playerTournamentStats) {
		List<List<String>> values = new ArrayList<List<String>>();
		List<String> list = new ArrayList<String>();
		String na_string = getString(R.string.not_available_short);
		
		list.add("");
		list.add(getString(R.string.rwc_2011).toUpperCase());
		list.add(getString(R.string.all_rwc).toUpperCase());
		list.add(getString(R.string.all_time).toUpperCase());
		
		values.add(list);
		list = new ArrayList<String>();
		
		list.add(getString(R.string.matches_played).toUpperCase());
		list.add(TeamProfileHelper.checkDaValue(playerTournamentStats.getCTMatches(), na_string));
		list.add(TeamProfileHelper.checkDaValue(playerTournamentStats.getPTMatches(), na_string));
		list.add(TeamProfileHelper.checkDaValue(playerTournamentStats.getAIMatches(), na_string));
		
		values.add(list);
		list = new ArrayList<String>();
		
		list.add(getString(R.string.points_scored).toUpperCase());
		list.add(TeamProfileHelper.checkDaValue(playerTournamentStats.getCTPoints(), na_string));
		list.add(TeamProfileHelper.checkDaValue(playerTournamentStats.getPTPoints(), na_string));
		list.add(TeamProfileHelper.checkDaValue(playerTournamentStats.getAIPoints(), na_string));
		
		values.add(list);
		list = new ArrayList<String>();
		
		list.add(getString(R.string.tries_scored).toUpperCase());
		list.add(TeamProfileHelper.checkDaValue(playerTournamentStats.getCTTries(), na_string));
		list.add(TeamProfileHelper.checkDaValue(playerTournamentStats.getPTTries(), na_string));
		list.add(TeamProfileHelper.checkDaValue(playerTournamentStats.getAITries(), na_string));
		
		values.add(list);
		list = new ArrayList<String>();
		
		list.add(getString(R.string.yellow_cards).toUpperCase());
		list.add(TeamProfileHelper.checkDaValue(playerTournamentStats.getCTYellowCards(), na_string));
		list.add(TeamProfileHelper.checkDaValue(playerTournamentStats.getPTYellowCards(), na_string));
		list.add(TeamProfileHelper.checkDaValue(playerTournamentStats.getAIYellowCards(), na_string));
		
		values.add(list);
		list = new ArrayList<String>();
		
		list.add(getString(R.string.red_cards).toUpperCase());
		list.add(TeamProfileHelper.checkDaValue(playerTournamentStats.getCTRedCards(), na_string));
		list.add(TeamProfileHelper.checkDaValue(playerTournamentStats.getPTRedCards(), na_string));
		list.add(TeamProfileHelper.checkDaValue(playerTournamentStats.getAIRedCards(), na_string));
		
		values.add(list);
		list = new ArrayList<String>();
		
		list.add(getString(R.string.drop_goals));
		list.add(TeamProfileHelper.checkDaValue(playerTournamentStats.getCTDropGoals(), na_string));
		list.add(TeamProfileHelper.checkDaValue(playerTournamentStats.getPTDropGoals(), na_string));
		list.add(TeamProfileHelper.checkDaValue(playerTournamentStats.getAIDropGoals(), na_string));
		
		values.add(list);
		list = new ArrayList<String>();
		
		list.add(getString(R.string.conversions));
		list.add(TeamProfileHelper.checkDaValue(playerTournamentStats.getCTConversions(), na_string));
		list.add(TeamProfileHelper.checkDaValue(playerTournamentStats.getPTConversions(), na_string));
		list.add(TeamProfileHelper.checkDaValue(playerTournamentStats.getAIConversions(), na_string));
		
		values.add(list);
		
		
		// rowIndex 0 is the heading row. Even rows get background_0 and odd rows get background_1,
		// which alternates the row shading.
		int rowIndex = 0;
		for (List<String> r: values) {
			TableRow tr = new TableRow(this);
			if (rowIndex%2 == 0)
				tr.setBackgroundColor(getResources().getColor(R.color.background_0));
			else
				tr.setBackgroundColor(getResources().getColor(R.color.background_1));
			
			int columnIndex = 0;
			for (String str : r) {
				// Create a TextView to house the value
				TextView textView = new TextView(this);
				textView.setTypeface(RwcApplication.rwcBold);
				textView.setText(str);
				
				// A cell whose text equals the upper-cased short not-available string is drawn in
				// the lighter grey.
				if (str.contentEquals(getString(R.string.not_available_short).toUpperCase())) {
					textView.setTextColor(getResources().getColor(R.color.greyC1));
				} else {
					textView.setTextColor(getResources().getColor(R.color.grey66));
				}
				
	            // Create parameters for text view (including margins)
				TableRow.LayoutParams textViewParams = new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);					            	
	            // Margins are given in density-independent units and scaled to pixels. For
	            // example, 6 at a density of 1.5 gives 9 px.
	            textViewParams.leftMargin = (int)(6*RwcApplication.displayDensity);
	            textViewParams.rightMargin = (int)(6*RwcApplication.displayDensity);
	            
	            textViewParams.topMargin = (int)(4*RwcApplication.displayDensity);
	            textViewParams.bottomMargin = (int)(4*RwcApplication.displayDensity);
	            
	            
	            // The heading row and the label column use the smaller text size of 10. Value
	            // cells use 14.
	            if(rowIndex == 0 || columnIndex == 0) {
	            	textView.setTextSize(10);
	            } else {
	            	textView.setTextSize(14);
	            }
	            
	            if (columnIndex == 0) {
	            	textView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
	            	
	            }
	            else {
	            	// Value columns replace the 6-unit side margins with 20 units, which is 30 px
	            	// at a density of 1.5. They also centre their text, while the label column
	            	// stays left-aligned.
	            	textViewParams.leftMargin = (int)(20*RwcApplication.displayDensity);
	            	textViewParams.rightMargin = (int)(20*RwcApplication.displayDensity);
	            	textView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
	            }	
                textView.setLayoutParams(textViewParams);
                
                // This runs after the column branch, so every heading cell, including the blank
                // corner, ends up top-aligned and horizontally centred.
                if (rowIndex == 0) {
                	textView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP);
                }
                
				tr.addView(textView);
	            
	            // Create a ImageView to provide a splitter between columns
				ImageView verticalSplitter = new ImageView(this);				
				// A 1 px wide splitter follows every cell, including the last one. Each row
				// therefore holds eight children.
				verticalSplitter.setLayoutParams(new TableRow.LayoutParams(1, LayoutParams.FILL_PARENT));
				verticalSplitter.setBackgroundDrawable(getResources().getDrawable(R.drawable.splitter));
	            tr.addView(verticalSplitter);
	            
				columnIndex++;
		    }
		
			
			// Add the TableRow to the TableLayout
			playerStatsTable.addView(tr);
			
			// Create a TableRow to provide a splitter between rows
            TableRow splitterTr = new TableRow(this);
            // One splitter row is added after every data row, so a full table holds 16 children.
            // This is why the empty check in updateTextViews compares against zero.
            splitterTr.setBackgroundDrawable(getResources().getDrawable(R.drawable.splitter));
            
            // Add the TableRow to the TableLayout
            playerStatsTable.addView(splitterTr);        
            
            rowIndex++;
		}	
	}
	
	@Override
	protected void onRefresh() {
		refreshFeeds();
	}	
	
	@Override
	protected boolean hasRefreshMenuItem() {
		return true;
	}	
	
	@Override
	protected boolean canRefresh() {
		// A refresh is allowed only while the feed manager has no requests still waiting.
		return !feedManager.hasWaitingFeeds();
	}
	
	
	// Starts update requests for the player's stats and photo
	public void refreshFeeds()
	{
		// Start update the players data
		Pair<Long, Long> statsPair = new Pair<Long, Long>(playerID, teamID);
		// The stats feed request is keyed by the pair of player and team ids.
		feedManager.requestFeedUpdate(PlayerTournamentStatsFeed.class, statsPair, true);

		// Get the photo url if it exists, can just be null too
		String photoURL=player.getPhotoUrl();
		
		// Kick off the photo box updater
		Pair<String, Integer> imagePair = new Pair<String, Integer>(photoURL, StorageController.IMAGE_PLAYER_FULL);
		// The image request is keyed by the photo URL, which may be null, together with the
		// full-size player image type.
		feedManager.requestFeedUpdate(ImageFeed.class, imagePair, true);
		
		// Enable progress
		TitleBar.setProgressActive(this, true);
	}
		
	@Override
	public void feedManagerCollatedUpdate(MultipleFeedManager feedManager, BaseFeed feed, int requestIdentifier, boolean thisUpdateHasNewContent, Object requestSubject, Set<Integer> requiredRequestIdentifiers, Map<Integer, Boolean> currentCollatedRequests, boolean collationHasUpdates, boolean waitingForMore) {
		// Do nothing here - must implement the interface member, but we don't care about collated updates here
	}

	@Override
	public void feedManagerImmediateUpdate(MultipleFeedManager feedManager, BaseFeed feed, int requestIdentifier, boolean hasNewContent, Object requestSubject) {
	
		// isAssignableFrom is true when ImageFeed is the feed's runtime class or a subclass of it.
		// The same test is used for PlayerTournamentStatsFeed.
		if (feed.getClass().isAssignableFrom(ImageFeed.class)) {
			updatePhoto();
		} else if(feed.getClass().isAssignableFrom(PlayerTournamentStatsFeed.class)) {
            // The old rows are removed before rebuilding, because setPlayerInfo only appends. The
            // stats object is re-created so that the rebuilt table uses the values the feed
            // stored.
            playerStatsTable.removeAllViews();	
            playerTournamentStats = new DaPlayerTournamentStats(getApplicationContext(), playerID);
			setPlayerInfo(playerTournamentStats);
			
			// Disable refreshing instructions to title bar
			TitleBar.setProgressActive(PlayerProfileActivity.this, false);
            // Only the stats feed result ends the progress indicator and re-enables the refresh
            // item; an image result only redraws the photo.
            setRefreshMenuItemEnabled(true);
		}
	}
}
