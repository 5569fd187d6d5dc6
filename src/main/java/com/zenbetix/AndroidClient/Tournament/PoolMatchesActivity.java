/*
 * Lists the matches of one pool, chosen by the pool id passed in the launching intent's "data"
 * extra. onCreate sets the pool's title bar, opens a cursor for that pool's matches and installs a
 * cursor adapter with spacing and transparent styling. Each resume or refresh requests two feeds
 * through the MultipleFeedManager, and when the collated update completes the adapter's cursor is
 * requeried so the list shows what is stored.
 */
package com.zenbetix.AndroidClient.Tournament;

import android.net.ParseException;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CursorAdapter;

import com.zenbetix.AndroidClient.MatchCentre.MatchCentreListActivity;
import com.zenbetix.AndroidClient.MatchCentre.MatchListCursorAdapter;
import com.zenbetix.AndroidClient.R;
import com.zenbetix.AndroidClient.RwcApplication;
import com.zenbetix.AndroidClient.TitleBar;
import com.zenbetix.AndroidClient.feedManager.FeedCursorFactory;
import com.zenbetix.AndroidClient.feedManager.MultipleFeedManager;
import com.pelvonia.android.updater.BaseFeed;
import com.pelvonia.android.updater.FixturesResultsFeed;
import com.pelvonia.android.updater.LiveHeadersFeed;

import java.util.Map;
import java.util.Set;

public class PoolMatchesActivity extends MatchCentreListActivity implements MultipleFeedManager.Callback {

    /**
     * Pool ids recognised by setPoolTitleBar, matched exactly and case-sensitively.
     */
    private static final String POOL_A = "A";
    private static final String POOL_B = "B";
    private static final String POOL_C = "C";
    private static final String POOL_D = "D";

    private MultipleFeedManager multipleFeedManager;
    private String poolId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tournament_pool_matches);

        Bundle bundle = this.getIntent().getExtras();
        // Reads the pool id from the "data" extra; getExtras() must return a bundle, so the
        // activity has to be started with extras.
        poolId = bundle.getString("data");
        setPoolTitleBar( poolId );

        try {
            setPoolHeaders(false);
            poolMatchCursor = FeedCursorFactory.getCursorForPoolMatches(poolId);
            // Lets the activity manage the cursor, so it is deactivated, requeried and closed
            // along with the activity's lifecycle.
            startManagingCursor(poolMatchCursor.cursor);
            installListAdapter();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        multipleFeedManager = new MultipleFeedManager(this, this);
    }

    protected void installListAdapter() {
        // Footer spacer adds 2dp of padding after the last item.
        View spacer = new View(this);
        // The spacer height is 2 density units in pixels, e.g. 3 px at density 1.5, the same as
        // the divider height below.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, (int) (2f * RwcApplication.displayDensity));
        spacer.setLayoutParams(params);
        this.getListView().addFooterView(spacer);
        listAdapter = new MatchListCursorAdapter(this, poolMatchCursor.cursor, false, MatchListCursorAdapter.MatchBoxType.MatchBoxPoolType);
        setListAdapter(listAdapter);
        this.getListView().setSelector(R.drawable.transparent_rectangle);
        // The cache colour hint matches the list background, so rows keep that colour while
        // scrolling.
        this.getListView().setCacheColorHint(getResources().getColor(R.color.background_0));
        this.getListView().setBackgroundColor(getResources().getColor(R.color.background_0));
        this.getListView().setDivider(getResources().getDrawable(R.drawable.transparent_rectangle));
        // Dividers are transparent, so they act as gaps of 2 density units between match rows.
        this.getListView().setDividerHeight((int) (2f * RwcApplication.displayDensity));
        this.getListView().setHeaderDividersEnabled(false);
        this.getListView().setFooterDividersEnabled(false);
    }

    protected void onResume() {
        super.onResume();
        getFeedUpdates();
        RwcApplication.trackPageView("/Tournament/Pools/" + poolId);
    }

    @Override
    protected void onRefresh() {
        getFeedUpdates();
    }

    @Override
    protected boolean hasRefreshMenuItem() {
        return true;
    }

    @Override
    protected boolean canRefresh() {
        return !multipleFeedManager.hasWaitingFeeds();
    }

    public void getFeedUpdates() {
        multipleFeedManager.requestFeedUpdate(FixturesResultsFeed.class, null, false);
        multipleFeedManager.requestFeedUpdate(LiveHeadersFeed.class, null, false);
        // Unlike the knockouts screen, progress is shown on this activity's own title bar.
        TitleBar.setProgressActive(this, true);
    }

    private void setPoolTitleBar( String poolID ) {
        // Each check is independent, not an else chain, and an id other than A-D sets no title bar
        // at all.
        if (poolID.equals(POOL_A))
            TitleBar.setUpTitleBar(this.getResources(), this, TitleBar.BRAND_LAND_ROVER, R.string.pool_a_matches);

        if (poolID.equals(POOL_B))
            TitleBar.setUpTitleBar(this.getResources(), this, TitleBar.BRAND_LAND_ROVER, R.string.pool_b_matches);

        if (poolID.equals(POOL_C))
            TitleBar.setUpTitleBar(this.getResources(), this, TitleBar.BRAND_LAND_ROVER, R.string.pool_c_matches);

        if (poolID.equals(POOL_D))
            TitleBar.setUpTitleBar(this.getResources(), this, TitleBar.BRAND_LAND_ROVER, R.string.pool_d_matches);
    }

    @Override
    public void refreshCursor() {
        // Intentionally blank
    }

    @Override
    public void feedManagerImmediateUpdate(MultipleFeedManager feedManager,
            BaseFeed feed, int requestIdentifier, boolean hasNewContent,
            Object requestSubject) {
        // Intentionally blank
    }

    @Override
    public void feedManagerCollatedUpdate(MultipleFeedManager feedManager,
            BaseFeed feed, int requestIdentifier,
            boolean thisUpdateHasNewContent, Object requestSubject,
            Set<Integer> requiredRequestIdentifiers,
            Map<Integer, Boolean> currentCollatedRequests,
            boolean collationHasUpdates, boolean waitingForMore) {
        // Once the collation is finished, the cursor is requeried whether or not any feed had new
        // content; then progress stops and notifyRefreshStatusChanged is called.
        if (!waitingForMore) {
            ((CursorAdapter) getListAdapter()).getCursor().requery();
            TitleBar.setProgressActive(this, false);
            notifyRefreshStatusChanged();
        }
    }
}
