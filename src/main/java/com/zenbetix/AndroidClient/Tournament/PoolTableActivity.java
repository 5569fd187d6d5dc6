package com.zenbetix.AndroidClient.Tournament;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.zenbetix.AndroidClient.BaseActivity;
import com.zenbetix.AndroidClient.R;
import com.zenbetix.AndroidClient.RwcApplication;
import com.zenbetix.AndroidClient.TitleBar;
import com.pelvonia.android.storageSystem.dataObject.DaLogoKit;
import com.pelvonia.android.storageSystem.dataObject.DaTeamStandings;
import com.pelvonia.android.updater.BaseFeed;
import com.pelvonia.android.updater.StandingsFeed;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the four pool standings tables as a swipeable gallery, one page per pool, and tracks the
 * selected pool so the middle button can open that pool's matches.
 */
public class PoolTableActivity extends BaseActivity implements View.OnClickListener, BaseFeed.FeedListener {

    private static final String POOL_A_TAG = "A";
    private static final String POOL_B_TAG = "B";
    private static final String POOL_C_TAG = "C";
    private static final String POOL_D_TAG = "D";
    private static final int POOL_A = 0;
    private static final int POOL_B = 1;
    private static final int POOL_C = 2;
    private static final int POOL_D = 3;
    public static final String POOL_ACTIVITY_OVERVIEW_ID_INTENT_KEY = "_id";
    public Button middle_btn;
    /**
     * Shared static state: holds the tag of the selected pool ("A" to "D"), starts empty until the
     * gallery reports a selection, and is overwritten by setCurrentPool from any instance.
     */
    public static String pool = "";
    /**
     * Request identifier passed to the standings feed; onFeedUpdated receives it back as requestId
     * but does not check it.
     */
    private static final int FEED_NUMBER = 4;
    private static final String SPACE = " ";

    private CustomGalleryExtender galleryExtender;
    private View rightArrow, leftArrow;
    private boolean feedUpdating = false;
    private StandingsFeed standingsFeed;
    private ArrayList<DaTeamStandings> teamStandingsCorrectOrder;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pool_table_gallery);
        
        // read the id extra (the value is not used)
        getIntent().getIntExtra(POOL_ACTIVITY_OVERVIEW_ID_INTENT_KEY, -1);

        galleryExtender = (CustomGalleryExtender) findViewById(R.id.pool_table_gallery);
        // Lets selection callbacks fire during a fling, so the arrows and the current pool follow
        // the page as it scrolls, not only once it settles.
        galleryExtender.setCallbackDuringFling(true);
        
        galleryExtender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // Positions match getPool: 0 is pool A and 3 is pool D. The left arrow is hidden on
            // the first page and the right arrow on the last. A position outside 0 to 3 leaves the
            // arrows and the pool as they were.
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch(position) {
                case 0:
                    leftArrow.setVisibility(View.INVISIBLE);
                    rightArrow.setVisibility(View.VISIBLE);
                    pool = POOL_A_TAG;
                    break;
                case 1:
                    leftArrow.setVisibility(View.VISIBLE);
                    rightArrow.setVisibility(View.VISIBLE);
                    pool = POOL_B_TAG;
                    break;
                case 2:
                    leftArrow.setVisibility(View.VISIBLE);
                    rightArrow.setVisibility(View.VISIBLE);
                    pool = POOL_C_TAG;
                    break;
                case 3:
                    leftArrow.setVisibility(View.VISIBLE);
                    rightArrow.setVisibility(View.INVISIBLE);
                    pool = POOL_D_TAG;
                    break;
                    
                }
                setCurrentPool(pool);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Setup the feed
        standingsFeed = new StandingsFeed(this,this);
        
        // createViews must run before updateViews because it creates the adapter that updateViews
        // fills; the arrow fields it assigns are also read by the selection listener above.
        createViews();
        updateViews();
        
        // get feed updates
        getFeedUpdates();
    }
    
    
    protected void onResume() {
    	super.onResume();
    	
    	RwcApplication.trackPageView("/Tournament/Pools");
    }
    

    /**
     * Method to update the views on the screen
     */
    private void updateViews() {
        // Rebuilds every table from the standings store on each call, so it also picks up data
        // stored by the latest feed update.
        poolTableAdapter.setData(populateTable());
        poolTableAdapter.notifyDataSetChanged();
    }

    // Create the views required
    private void createViews() {
        leftArrow = findViewById(R.id.left_arrow);
        rightArrow = findViewById(R.id.right_arrow);
        middle_btn = (Button) findViewById(R.id.middle_btn);
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
        middle_btn.setOnClickListener(this);

        middle_btn.setFocusable(false);
        middle_btn.setFocusableInTouchMode(false);
        
        // The button text is "<pool> <matches>", built from two string resources joined by a
        // single space.
        middle_btn.setText(getApplicationContext().getString(R.string.pool)+ SPACE +getApplicationContext().getString(R.string.matches));
        middle_btn.setTypeface(RwcApplication.rwcBold);
        
        // The gallery starts on the first page, where there is nothing to scroll back to.
        leftArrow.setVisibility(View.INVISIBLE);
        
        // get the adapter for the pool tables
        poolTableAdapter = new PoolTableGalleryAdapter(this);
        // Set the adapter to the screen
        galleryExtender.setAdapter(poolTableAdapter);
    }

    public void onClick(View v) {
        Intent intent;
        
        switch (v.getId()) {
            case R.id.middle_btn:
                intent = new Intent(this, PoolMatchesActivity.class);
                // Passes the current pool tag, which is an empty string if no page has been
                // selected yet.
                intent.putExtra("data", pool);
                startActivity(intent);
                break;
            case R.id.left_arrow:
                galleryExtender.flingLeft();
                break;
            case R.id.right_arrow:
                galleryExtender.flingRight();
                break;
        }
    }

    private PoolTableGalleryAdapter poolTableAdapter;

    /**
     * Method to retrieve all the pool table data and populate accordingly
     * 
     * @return the tables of all pools, each a list of rows with the header row first
     */
    private List<List<List<String>>> populateTable() {
        List<List<List<String>>> tables = new ArrayList<List<List<String>>>();
        List<String> rowData = new ArrayList<String>();
        List<List<String>> tableData = new ArrayList<List<String>>();
        DaLogoKit logoKit;
        for (int j = 0; j < 4; j++) {
            rowData = new ArrayList<String>();
            tableData = new ArrayList<List<String>>();

            // get the team standings
            teamStandingsCorrectOrder = DaTeamStandings.getStandingsForPool(getPool(j),this);
            
            // header for the table
            rowData.add(getResources().getString(R.string.pool) + " " + getPool(j));

            // add the header data of the table
            rowData.add(getString(R.string.table_header_won));
            rowData.add(getString(R.string.table_header_lost));
            rowData.add(getString(R.string.table_header_drawn));
            rowData.add(getString(R.string.table_header_points_difference));
            rowData.add(getString(R.string.table_header_tries_difference));
            rowData.add(getString(R.string.table_header_bonus_points));
            rowData.add(getString(R.string.table_header_points));
            tableData.add(rowData);

            for (int i = 0; i < teamStandingsCorrectOrder.size(); i++) {
                rowData = new ArrayList<String>();
                // adding dynamic data
                // get the logokit and use the get code function to retrieve the
                // team code
                Long teamID = teamStandingsCorrectOrder.get(i).getTeamId();
                logoKit = new DaLogoKit(getApplicationContext(), teamID);
                rowData.add(logoKit.getCode());
                rowData.add(Integer.toString(teamStandingsCorrectOrder.get(i).getWon()));
                rowData.add(Integer.toString(teamStandingsCorrectOrder.get(i).getLost()));
                rowData.add(Integer.toString(teamStandingsCorrectOrder.get(i).getDrawn()));
                // Points difference is points for minus points against. For example, 120 for and
                // 45 against gives "75"; a negative result keeps its minus sign.
                rowData.add(Integer.toString((teamStandingsCorrectOrder.get(i).getPointsFor()) - (teamStandingsCorrectOrder.get(i).getPointsAgainst())));
                rowData.add(Integer.toString(teamStandingsCorrectOrder.get(i).getTriesFor() - teamStandingsCorrectOrder.get(i).getTriesAgainst()));
                rowData.add(Integer.toString(teamStandingsCorrectOrder.get(i).getBonusPoints()));
                rowData.add(Integer.toString(teamStandingsCorrectOrder.get(i).getPoints()));
                tableData.add(rowData);
            }

            tables.add(tableData);

        }

        return tables;
    }
    
    /**
     * Returns the pool name.
	 * @param position
	 * 			pool position.
	 * @return
	 * 			pool name.
	 */
	public static String getPool(int position) {
		
        String pool ="";
        switch(position) {
        case 0:
            pool = POOL_A_TAG;
            break;
        case 1:
            pool = POOL_B_TAG;
            break;
        case 2:
            pool = POOL_C_TAG;
            break;
        case 3:
            pool = POOL_D_TAG;
            break;
        }
        
        return pool;
	}
	
	
	/**
	 * Sets the current pool.
	 * @param poolName
	 * 			current pool.
	 */
	public static void setCurrentPool(String poolName) {
		
        pool = poolName;
	}
	
	
	/**
	 * Returns the current pool.
	 * @return
	 * 			current pool.
	 */
	public static String getCurrentPool() {
		
		return pool;
	}
    
    
    /**
     * Passes the item on to the parent activity (the tab host) when this activity does not handle
     * it.
     */
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        
        return super.onMenuItemSelected(featureId, item)
                || (getParent() != null && getParent().onMenuItemSelected(featureId, item));
    }
    
    @Override
    protected void onRefresh() {

    	// get feed updates
        getFeedUpdates();
    }

    @Override
    protected boolean hasRefreshMenuItem() {

        return true;
    }

    @Override
    protected boolean canRefresh() {

        return !feedUpdating;
    }
    
    /**
     * Retrieves all feed updates.
     */
    public void getFeedUpdates() {
       
        // Only one standings request runs at a time. The flag is cleared in onFeedUpdated or
        // onExceptionThrown.
        if (!feedUpdating) {
            // Update the feed
            standingsFeed.update(FEED_NUMBER);
            feedUpdating = true;
            
            // Update the title bar
            TitleBar.setProgressActive(getParent(), true);
        }

    }
    
    /**
	 * Callback method called when the feed has been updated.
	 * @param requestId
	 * 			requestId integer specifying the requestId of the request.
	 * @param hasNewContent
	 * 			hasNewContent boolean specifying if there is new content available.
	 * @param rowsInserted
	 * 			rowsInserted integer specifying the number of rows inserted.
	 */
    @Override
    public void onFeedUpdated(int requestId, boolean hasNewContent, int rowsInserted) {
        // Update the title bar so we know we've finished updating
        TitleBar.setProgressActive(getParent(), false);
        feedUpdating = false;
        // Refresh is available again once feedUpdating is cleared, because canRefresh reads that
        // flag.
        notifyRefreshEnabledChanged();

        updateViews();
    }
    
    /**
     * Callback method called when the feed has exceptions from being updated.
     * @param requestId
     * 			requestId integer specifying the requestId of the request.
     * @param e
     * 			e Exception exception thrown.
     */
    @Override
    public void onExceptionThrown(int requestId, Exception e) {
        // The request has ended: the progress stops and refresh is available again.
        TitleBar.setProgressActive(getParent(), false);
        feedUpdating = false;
        notifyRefreshEnabledChanged();
    }

}
