/*
 * Shows a knockout bracket of eight match boxes spread over three horizontally paged stages
 * (quarterfinals, semifinals, finals with a bronze match), filled from the last eight stored
 * fixtures. onCreate collects the boxes into bracketOrder in a fixed order, sizes the stages and
 * hands boxes and fixtures to configureViews, which pairs them by index. Footer buttons page the
 * scroll view, and onPageChanged keeps the footer label and buttons in step with the visible page.
 * onResume and refresh request two feeds through the MultipleFeedManager, and when the collated
 * update ends with new content the fixtures are reloaded and the boxes reconfigured.
 */
package com.zenbetix.AndroidClient.Tournament;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbetix.AndroidClient.BaseActivity;
import com.zenbetix.AndroidClient.MatchCentre.MatchBox;
import com.zenbetix.AndroidClient.MatchCentre.MatchOverviewActivity;
import com.zenbetix.AndroidClient.MatchCentre.RwcHorizontalScrollView;
import com.zenbetix.AndroidClient.R;
import com.zenbetix.AndroidClient.RoundedCornersDecorator;
import com.zenbetix.AndroidClient.RwcApplication;
import com.zenbetix.AndroidClient.TitleBar;
import com.zenbetix.AndroidClient.feedManager.MultipleFeedManager;
import com.pelvonia.android.storageSystem.dataObject.DaFixture;
import com.pelvonia.android.storageSystem.dataObject.DaFixtures;
import com.pelvonia.android.updater.BaseFeed;
import com.pelvonia.android.updater.FixturesResultsFeed;
import com.pelvonia.android.updater.LiveHeadersFeed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class KnockoutsActivity extends BaseActivity implements View.OnClickListener, RwcHorizontalScrollView.RwcHorizontalScrollViewDelegate, MultipleFeedManager.Callback {

    /**
     * Density in dpi that triggers the final container margin change in onCreate; it is compared
     * with ==, so only exactly this density matches.
     */
    private final static int LOW_DENSITY_DEVICE = 120;

    private RwcHorizontalScrollView scrollView;
    private TextView stageLabel;
    private TextView stageBronzeLabel;
    private View stageButtonLeft;
    private View stageButtonRight;

    /**
     * Match boxes in bracket order: indices 0-3 quarterfinals, 4-5 semifinals, 6 final, 7 third
     * place; configureViews depends on this order.
     */
    private List<ViewGroup> bracketOrder;
    /**
     * Holds the last eight stored fixtures as a subList view of the list read from DaFixtures, or
     * null when fewer than eight exist.
     */
    private List<DaFixture> knockoutFixtures;

    private MultipleFeedManager multipleFeedManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.knockouts);

        bracketOrder = new ArrayList<ViewGroup>();

        scrollView = (RwcHorizontalScrollView) findViewById(R.id.knockouts_scrollview);
        // Registers this activity for onPageChanged, so the footer follows swipes as well as
        // button taps.
        scrollView.delegate = this;
        scrollView.setHorizontalScrollBarEnabled(false);
        
        // Quarterfinals
        ViewGroup matchBox = (ViewGroup) findViewById(R.id.knockouts_quaterfinals_1);
        // The add order below fixes the indices that configureViews matches against fixtures, so
        // reordering these calls changes which fixture lands in which box.
        bracketOrder.add(matchBox);

        matchBox = (ViewGroup) findViewById(R.id.knockouts_quaterfinals_2);
        bracketOrder.add(matchBox);

        matchBox = (ViewGroup) findViewById(R.id.knockouts_quaterfinals_3);
        bracketOrder.add(matchBox);

        matchBox = (ViewGroup) findViewById(R.id.knockouts_quaterfinals_4);
        bracketOrder.add(matchBox);

        // Semifinals
        matchBox = (ViewGroup) findViewById(R.id.knockouts_semifinals_1);
        bracketOrder.add(matchBox);

        matchBox = (ViewGroup) findViewById(R.id.knockouts_semifinals_2);
        bracketOrder.add(matchBox);
        
        // Finals
        matchBox = (ViewGroup) findViewById(R.id.knockouts_finals_final);
        bracketOrder.add(matchBox);
        
        matchBox = (ViewGroup) findViewById(R.id.knockouts_finals_thirdplace);
        bracketOrder.add(matchBox);
        
        // Current visible stage
        stageLabel = (TextView) findViewById(R.id.knockouts_footer_label);
        stageLabel.setText(R.string.quarter_finals);
        stageLabel.setTypeface(RwcApplication.rwcBold);
        stageButtonLeft = findViewById(R.id.knockouts_footer_left);
        stageButtonLeft.setOnClickListener(this);
        // The screen starts on the quarterfinal page, where there is nothing to page left to;
        // onPageChanged shows the button again on later pages.
        stageButtonLeft.setVisibility(View.INVISIBLE);
        stageButtonRight = findViewById(R.id.knockouts_footer_right);
        stageButtonRight.setOnClickListener(this);
        
        if (this.getResources().getDisplayMetrics().densityDpi == LOW_DENSITY_DEVICE) {
            // Adjust final container margin on low density screens
            View stageFinalContainer = findViewById(R.id.knockouts_finals_final_container);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) stageFinalContainer.getLayoutParams();
            // The margin is given in pixels scaled by density, e.g. 6 * 0.75 truncates to 4 px.
            params.topMargin = (int) (6 * RwcApplication.displayDensity);
            stageFinalContainer.setLayoutParams(params);            
        }
        
        // Bronze stage header
        View stageBronze = findViewById(R.id.bronze_header);
        RoundedCornersDecorator.decorateView(stageBronze, 12);
        stageBronzeLabel = (TextView) stageBronze.findViewById(R.id.bronze_label);
        stageBronzeLabel.setText(R.string.bronze_final);
        stageBronzeLabel.setTypeface(RwcApplication.rwcBold);
        
        // Set each stage width relative to the screen width
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        // Each stage is 85% of the screen width, e.g. a 480 px wide screen gives 408 px per stage.
        float matchWidth = metrics.widthPixels * 0.85f;
        findViewById(R.id.knockouts_quaterfinals).getLayoutParams().width = (int) matchWidth;
        findViewById(R.id.knockouts_semifinals).getLayoutParams().width = (int) matchWidth;
        findViewById(R.id.knockouts_finals).getLayoutParams().width = (int) matchWidth;

        // Get fixtures
        DaFixtures fixtures = new DaFixtures(this);
        List<DaFixture> allFixtureList = fixtures.getDaFixtures();        
        knockoutFixtures = null;
        // With fewer than eight fixtures knockoutFixtures stays null, and configureViews then
        // leaves every box unconfigured because its size check fails. With more, only the last
        // eight are used, e.g. 48 fixtures give indices 40-47.
        if (allFixtureList.size() >= 8) {
            knockoutFixtures = allFixtureList.subList(allFixtureList.size()-8, allFixtureList.size());
        }
        multipleFeedManager = new MultipleFeedManager(this, this);

        // Must run after bracketOrder holds all eight boxes; the final box then gets its own
        // colours and margins.
        configureViews(bracketOrder, knockoutFixtures, this);
        configureFinalMatchBox((ViewGroup) findViewById(R.id.knockouts_finals_final));
    }

    /**
     * Restyles the final's match box: team codes, the "v" and the status text turn white, and
     * density-scaled margins go under the status text and under the box.
     */
    private static void configureFinalMatchBox(ViewGroup box) {
        TextView team1code = (TextView) box.findViewById(R.id.match_box_team1_code);
        TextView team2code = (TextView) box.findViewById(R.id.match_box_team2_code);
        TextView v = (TextView) box.findViewById(R.id.match_box_v);
        TextView status = (TextView) box.findViewById(R.id.match_box_status_text);
        View matchBox = box.findViewById(R.id.match_box);

        team1code.setTextColor(Color.WHITE);
        team2code.setTextColor(Color.WHITE);
        v.setTextColor(Color.WHITE);
        status.setTextColor(Color.WHITE);

        // Adjust status text margin depending on screen density
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) status.getLayoutParams();
        // The density is multiplied before truncating, so 1.5 density gives 3 px.
        params.bottomMargin = (int) (RwcApplication.displayDensity*2);
        status.setLayoutParams(params);
        status.setPadding(0, 0, 0, 0);
        
        // Add bottom margin for final matchbox
        params = (ViewGroup.MarginLayoutParams) matchBox.getLayoutParams();
        // Leaves ten density units below the final box, e.g. density 1.5 gives 15 px.
        params.bottomMargin = (int) (RwcApplication.displayDensity*10);
        matchBox.setLayoutParams(params);
    }

    /**
     * Pairs boxes with fixtures by index only when both lists have the same length; otherwise no
     * box is configured or given a click listener. Box and fixture indices agree except for the
     * last two, which are swapped.
     */
    private static void configureViews(List<ViewGroup> boxViews, List<DaFixture> daFixtures, View.OnClickListener clickListener) {
        int boxViewsSize = boxViews.size();
        int daFixturesSize = daFixtures == null ? 0 : daFixtures.size();        
        // For eight boxes, finalMatch is 6 and bronzeMatch is 7.
        int finalMatch = boxViewsSize-2;
        int bronzeMatch = boxViewsSize-1;
        
        if (boxViewsSize == daFixturesSize) {    
            for (int i=0; i<boxViewsSize; i++) {
                ViewGroup boxView = boxViews.get(i);
                if (i == finalMatch) {                
                    // The final box takes the fixture one position later (index 7 when i is 6),
                    // while the third-place box below takes the one before it (index 6 when i is
                    // 7).
                    DaFixture fixture = daFixtures.get(i+1);
                    MatchBox.configureMatchBoxTournamentFinalStage(boxView, fixture.getMatchId());
                }
                else {
                    DaFixture fixture;
                    if (bronzeMatch == i) {
                        // Adjust bronze final indexing
                        fixture = daFixtures.get(i-1);
                    } else {
                        fixture = daFixtures.get(i);
                    }
                    MatchBox.configureMatchBoxTournament(boxView, fixture.getMatchId());
                }
                // A tap on a box reaches the last branch of onClick, which opens the match
                // overview.
                boxView.setOnClickListener(clickListener);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.knockouts_footer_left) {
            scrollView.pageLeft(true);
        }
        else if (v.getId() == R.id.knockouts_footer_right) {
            scrollView.pageRight(true);
        }
        else {
            // Any view other than the two footer buttons is treated as a match box, and the cast
            // requires it to carry its match id as a Long tag.
            long matchId = (Long) v.getTag();
            Intent matchIntent = new Intent(this, MatchOverviewActivity.class);
            // The match id is passed under the "_id" extra key.
            matchIntent.putExtra("_id", matchId);
            startActivity(matchIntent);
        }
    }

    // Header labels and buttons have a callback to this
    // method to sync up properly
    @Override
    public void onPageChanged(RwcHorizontalScrollView scrollView, int oldPage, int newPage) {
        // Pages 0, 1 and 2 are the three stages in the scroll view; any other page number leaves
        // the footer unchanged.
        switch (newPage) {
        case 0: // Quarterfinals
            stageLabel.setText(R.string.quarter_finals);
            stageButtonLeft.setEnabled(false);
            stageButtonLeft.setVisibility(View.INVISIBLE);
            stageButtonRight.setEnabled(true);
            break;
        case 1: // Semifinals
            stageLabel.setText(R.string.semi_finals);
            stageButtonLeft.setEnabled(true);
            stageButtonRight.setEnabled(true);
            stageButtonLeft.setVisibility(View.VISIBLE);
            stageButtonRight.setVisibility(View.VISIBLE);
            break;
        case 2: // Finals
            stageLabel.setText(R.string.finals);
            stageButtonLeft.setEnabled(true);
            stageButtonRight.setEnabled(false);
            stageButtonRight.setVisibility(View.INVISIBLE);
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fresh feeds are requested each time the screen returns to the foreground, before the
        // page view is recorded.
        updateFeeds();
        RwcApplication.trackPageView("/Tournament/Knockouts");
    }   

    private void updateFeeds() {
        multipleFeedManager.requestFeedUpdate(LiveHeadersFeed.class, null, false);
        multipleFeedManager.requestFeedUpdate(FixturesResultsFeed.class, null, false);		
        // Progress is shown on the parent activity's title bar and is turned off in
        // feedManagerCollatedUpdate once waitingForMore is false.
        TitleBar.setProgressActive(this.getParent(), true);
    }

    @Override
    protected void onRefresh() {
        updateFeeds();
    }

    @Override
    protected boolean canRefresh() {
        // Refresh is blocked while any requested feed is still outstanding, so a new refresh
        // cannot start while one is pending.
        return !multipleFeedManager.hasWaitingFeeds();
    }

    @Override
    protected boolean hasRefreshMenuItem() {
        return true;
    }     

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // Offers the menu item to the parent activity when this activity does not handle it; with
        // no parent the result is false.
        return super.onMenuItemSelected(featureId, item) || (this.getParent() != null && this.getParent().onMenuItemSelected(featureId, item));
    }

    @Override
    public void feedManagerImmediateUpdate(MultipleFeedManager feedManager,
            BaseFeed feed, int requestIdentifier, boolean hasNewContent,
            Object requestSubject) {
    }

    @Override
    public void feedManagerCollatedUpdate(MultipleFeedManager feedManager,
            BaseFeed feed, int requestIdentifier,
            boolean thisUpdateHasNewContent, Object requestSubject,
            Set<Integer> requiredRequestIdentifiers,
            Map<Integer, Boolean> currentCollatedRequests,
            boolean collationHasUpdates, boolean waitingForMore) {
        // Acts only on the last update of a collation; intermediate feed results are ignored.
        if (!waitingForMore) {
            TitleBar.setProgressActive(this.getParent(), false);
            setRefreshMenuItemEnabled(true);	    
            
            // Fixtures are reloaded only when some feed in the collation brought new content,
            // using the same last-eight rule as onCreate.
            if (collationHasUpdates) {
                // Get fixtures
                DaFixtures fixtures = new DaFixtures(this);
                List<DaFixture> allFixtureList = fixtures.getDaFixtures();                
                knockoutFixtures = null;
                if (allFixtureList.size() >= 8) {
                    knockoutFixtures = allFixtureList.subList(allFixtureList.size()-8, allFixtureList.size());
                }
                configureViews(bracketOrder, knockoutFixtures, this);
            }
        }
    }
}
