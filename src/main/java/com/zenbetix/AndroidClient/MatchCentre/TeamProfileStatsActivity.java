package com.zenbetix.AndroidClient.MatchCentre;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zenbetix.AndroidClient.BaseActivity;
import com.zenbetix.AndroidClient.Helpers.TeamProfileHelper;
import com.zenbetix.AndroidClient.R;
import com.zenbetix.AndroidClient.RwcApplication;
import com.zenbetix.AndroidClient.TitleBar;
import com.pelvonia.android.storageSystem.dataObject.DaPoolStandings;
import com.pelvonia.android.storageSystem.dataObject.DaStandings;
import com.pelvonia.android.storageSystem.dataObject.DaTeam;
import com.pelvonia.android.storageSystem.dataObject.DaTeamTournamentStats;
import com.pelvonia.android.updater.BaseFeed;
import com.pelvonia.android.updater.TeamTournamentStatsFeed;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * The activity used to display the statistics info about a team. 
 *
 */
public class TeamProfileStatsActivity extends BaseActivity implements BaseFeed.FeedListener {
	
	/**
	 * Fields for resources accessing
	 */
	private Resources resources;
	
	/**
	 * The main team object
	 */
	private DaTeam team;
	/**
	 * The table that will contain the stats info
	 */
	private TableLayout table;
	/**
	 * The id of the team whose stats info are to be shown
	 */
	private Long teamID;
	/**
	 * The TeamTournamentStats dataObject that contains the info about a team tournament stats
	 */
	private DaTeamTournamentStats tournamentStats;
	/**
	 * The standings dataObject
	 */
	private DaStandings standings;
	
	/**
	 * True when an update is processing, refresh should not occur in this time!
	 */
	private boolean processingUpdate = false;
	/**
	 * The feed used to update a team info
	 */
	private TeamTournamentStatsFeed tournamentStatsFeed;
	/**
	 * The request id for the feed update
	 */
	private static final int TEAM_FEED_UPDATE = 4;
	
	
	/**
	 * Called when the activity is first created. 
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_profile_stats);
        //get resources
    	resources = getResources();
        //get the id of the team
        teamID = this.getIntent().getExtras().getLong("_id");        
        //instantiate the team dataObject
		team = new DaTeam(this, teamID);
        //set the titlebar
        TitleBar.setUpTitleBar(getResources(), this, TitleBar.BRAND_LAND_ROVER, R.string.stats);
        //refresh data objects
    	refreshDataObjects();
    	//configure the layout
        configureLayout();
        
        //create the feed
        tournamentStatsFeed = new TeamTournamentStatsFeed(TeamProfileStatsActivity.this, TeamProfileStatsActivity.this,teamID);
        //configure the layout
        configureLayout();
    	//refresh the stats table
		refreshTable(createAttributeArray(standings.getDaGroupStandings()));
		// Starts a network update straight away; the table above is first drawn from whatever is
		// already stored, and is redrawn only if the feed reports new content.
		getFeedUpdate();
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		// When no country code is known the tracked page becomes "/Teams//Stats", with a doubled
		// slash.
		String code = team.getCountryCode();
		RwcApplication.trackPageView("/Teams/" + (code != null ? code.toUpperCase() : "") + "/Stats");
	}
	
	/**
	 * Method to reload the data objects
	 */
	private void refreshDataObjects() {
		// Both objects are rebuilt rather than reused so that they reload what the feed has just
		// stored.
		tournamentStats = new DaTeamTournamentStats(getApplicationContext(), teamID);
		standings = new DaStandings(getApplicationContext());
	}
	
	/**
	 * Method to refresh the contents of the views
	 */
	private void refreshViews() {
		//refresh the stats table
		refreshTable(createAttributeArray(standings.getDaGroupStandings()));
	}
	
	
	/**
     * Method to configure all the fields in the layout
     */
    private void configureLayout() {
    	//set team header
		TeamProfileHelper.configureTeamHeader(teamID, this);
		//get the table
		table = (TableLayout) findViewById(R.id.team_stats_table);
	}
    
    /**
     * Method to create all the rows for the table layout. 
     * @param daPool	the pool standings dataObjects
     * @return			the list of all the rows with all the info to feed the table
     */
    private List<List<String>> createAttributeArray(List<DaPoolStandings> daPool) {
    	
    	List<List<String>> values = new ArrayList<List<String>>();
    	
    	//Header
    	List<String> row = new ArrayList<String>();
    	// The same string is compared in refreshTable to grey out missing values, so a stat whose
    	// real text equals it would also be greyed.
    	String na_string = resources.getString(R.string.not_available_short);
    	// Empty top-left cell keeps the header aligned with the label column of the rows below.
    	row.add("");
    	row.add(resources.getString(R.string.rwc_2011));
    	row.add(resources.getString(R.string.all_rwc));
    	row.add(resources.getString(R.string.all_time));
    	values.add(row);
    	
    	// MP
    	row = new ArrayList<String>();
    	row.add(resources.getString(R.string.matches_played).toUpperCase());
    	// Columns are current tournament, all tournaments, then all internationals, matching the
    	// three header titles in that order.
    	row.add(TeamProfileHelper.checkDaValue(tournamentStats.getCTMatchesPlayed(), na_string));
    	row.add(TeamProfileHelper.checkDaValue(tournamentStats.getPTMatchesPlayed(), na_string));
    	row.add(TeamProfileHelper.checkDaValue(tournamentStats.getAIMatchesPlayed(), na_string));
    	values.add(row);
    	
    	// PS
    	row = new ArrayList<String>();
    	row.add(resources.getString(R.string.points_scored).toUpperCase());
    	row.add(TeamProfileHelper.checkDaValue(tournamentStats.getCTPointsFor(), na_string));
    	row.add(TeamProfileHelper.checkDaValue(tournamentStats.getPTPointsFor(), na_string));
    	row.add(TeamProfileHelper.checkDaValue(tournamentStats.getAIPointsFor(), na_string));
    	values.add(row);
    	
    	// TS
    	row = new ArrayList<String>();
    	row.add(resources.getString(R.string.tries_scored).toUpperCase());
    	row.add(TeamProfileHelper.checkDaValue(tournamentStats.getCTTriesFor(), na_string));
    	row.add(TeamProfileHelper.checkDaValue(tournamentStats.getPTTriesFor(), na_string));
    	row.add(TeamProfileHelper.checkDaValue(tournamentStats.getAITriesFor(), na_string));
    	values.add(row);
    	
    	// AT
    	row = new ArrayList<String>();
    	row.add(resources.getString(R.string.team_stats_average_tackles_made));
    	row.add(TeamProfileHelper.checkDaValue(tournamentStats.getCTTacklesMade(), na_string));
    	row.add(TeamProfileHelper.checkDaValue(tournamentStats.getPTTacklesMade(), na_string));
    	row.add(TeamProfileHelper.checkDaValue(tournamentStats.getAITacklesMade(), na_string));
    	values.add(row);
    	
    	// MT
    	row = new ArrayList<String>();
    	row.add(resources.getString(R.string.team_stats_average_tackles_miss));
    	row.add(TeamProfileHelper.checkDaValue(tournamentStats.getCTTacklesMissed(), na_string));
    	row.add(TeamProfileHelper.checkDaValue(tournamentStats.getPTTacklesMissed(), na_string));
    	row.add(TeamProfileHelper.checkDaValue(tournamentStats.getAITacklesMissed(), na_string));
    	values.add(row);
    	
    	// AS
    	row = new ArrayList<String>();
    	row.add(resources.getString(R.string.team_stats_scrums_won));
    	row.add(TeamProfileHelper.checkDaValue(tournamentStats.getCTOwnScrumsWonPercent(), na_string));
    	row.add(TeamProfileHelper.checkDaValue(tournamentStats.getPTOwnScrumsWonPercent(), na_string));
    	row.add(TeamProfileHelper.checkDaValue(tournamentStats.getAIOwnScrumsWonPercent(), na_string));
    	values.add(row);
    	
    	// LW
    	row = new ArrayList<String>();
    	row.add(resources.getString(R.string.team_stats_lineouts_won));
    	row.add(TeamProfileHelper.checkDaValue(tournamentStats.getCTOwnLineOutsWonPercent(), na_string));
    	row.add(TeamProfileHelper.checkDaValue(tournamentStats.getPTOwnLineOutsWonPercent(), na_string));
    	row.add(TeamProfileHelper.checkDaValue(tournamentStats.getAIOwnLineOutsWonPercent(), na_string));
    	values.add(row);
    	
    	// This row is never added to values, so the table ends with the lineouts row.
    	row = new ArrayList<String>();
    	
    	return values;
    }

    /**
     * Method to feed the table layout with all the info needed
     * @param tableData	the list of all the rows to display info
     */
    private void refreshTable(List<List<String>> tableData) {
    	TableRow tr;
		TextView tv;
		TableRow.LayoutParams lp;
		ImageView splitter;
		
		//clear table view
    	table.removeAllViews();

    	//for every row
    	int tableRow = 0;
    	for(List<String> rowValues : tableData){
    		//create the row in the table layout
    		tr = new TableRow(this);
    		//set different background for every row
    		if(tableRow % 2 == 0) tr.setBackgroundColor(getResources().getColor(R.color.background_0));
    		else tr.setBackgroundColor(getResources().getColor(R.color.background_1));
    		
    		//for every column in this row
    		int tableColumn = 0;
    		for(String columnValue : rowValues){
    			//create the textView that will contain the info and set its properties
    			tv = new TextView(this);	
    			tv.setTypeface(RwcApplication.rwcBold);
    			tv.setText(columnValue);
    			//set the color (not available value uses different color)
    			if(columnValue.contentEquals(resources.getString(R.string.not_available_short)))
    				tv.setTextColor(getResources().getColor(R.color.greyC1));
    			else tv.setTextColor(getResources().getColor(R.color.grey66));
    			// Two fixed lines keep every row the same height whether or not a label wraps.
    			tv.setLines(2);
    			//set layout parameters
    			lp = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT);
    			// Margins are given in dp and scaled to pixels; for example at density 1.5, 6 dp
    			// becomes 9 px.
    			lp.leftMargin = (int) (6 * RwcApplication.displayDensity);
    			lp.rightMargin = (int) (6 * RwcApplication.displayDensity);
    			lp.topMargin = (int) (1 * RwcApplication.displayDensity);
    			lp.bottomMargin = (int) (1 * RwcApplication.displayDensity);
    			
    			//check if it is the first column or first row (header)
    			if(tableRow != 0 && tableColumn != 0){
    				tv.setTextSize(14);
    			}else tv.setTextSize(10);
    				
    			//configure it in a feasible way
    			if(tableColumn == 0)
    				tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    			else{
    				// Value columns get wider margins than the label column, overriding the 6 dp
    				// set above.
    				lp.leftMargin = (int) (20 * RwcApplication.displayDensity);
    				lp.rightMargin = (int) (20 * RwcApplication.displayDensity);
    				tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    			}
    			//set the layout parameters
    			tv.setLayoutParams(lp);
    			//set the textView into the row
    			tr.addView(tv);
    			
    			//create the splitter that divides every column
    			splitter = new ImageView(this);
    			// One pixel wide splitter after every cell, including the last, so each row has
    			// twice as many children as values.
    			lp = new TableRow.LayoutParams(1, TableRow.LayoutParams.FILL_PARENT);
    			splitter.setLayoutParams(lp);
    			splitter.setBackgroundDrawable(getResources().getDrawable(R.color.splitter));
    			//set the splitter into the row
    			tr.addView(splitter);
    			
    			//increase the column counter
    			tableColumn++;
    		}
    		
    		//add the row to the table
    		table.addView(tr);
    		
    		//create the row that works as a separator between rows
    		tr = new TableRow(this);
    		// This empty row draws a horizontal line between data rows; it also follows the last
    		// row.
    		tr.setBackgroundDrawable(getResources().getDrawable(R.color.splitter));
    		table.addView(tr);
    		//increase the tableRow counter
    		tableRow++;
    	}
	}
    
    @Override
    protected void onRefresh() {
    	getFeedUpdate();
    }
    
    @Override
    protected boolean hasRefreshMenuItem() {
    	return true;
    }
    
    /**
     * Method called on BaseActivity when needed. 
     */
    @Override
    protected boolean canRefresh() {
    	// Blocks a second refresh while an update is in flight; the flag is set in getFeedUpdate
    	// and cleared in onFeedUpdated.
    	return !processingUpdate;
    }

    public void getFeedUpdate() {
    	// Set before starting the update so canRefresh reports false until the feed calls back.
    	processingUpdate = true;
    	TitleBar.setProgressActive(this, true);
    	
    	tournamentStatsFeed.update(TEAM_FEED_UPDATE);
    }

	@Override
	public void onFeedUpdated(int requestCode, boolean hasNewContent, int rows) {
		TitleBar.setProgressActive(this, false);
		processingUpdate = false;
		// Lets BaseActivity re-enable the refresh control now that canRefresh returns true again.
		notifyRefreshEnabledChanged();
		// Without new content the stored data is unchanged, so the table is left as is.
		if(hasNewContent) {
			refreshDataObjects();
			refreshViews();
		}
	}
	
	
	@Override
	public void onExceptionThrown(int requestId, Exception e) {
	}
    
}
