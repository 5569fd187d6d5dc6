/*
 * Robolectric tests for the news screens: the paged headline list opened from the dashboard tile,
 * picking up a saved page count on relaunch, the team filter, the feed path built from team and
 * page, the article screen and long-press sharing. Each test calls the inherited serve with
 * SAMPLE_FEEDS and builds the activity from the Intent the dashboard tile fires. Because rows and
 * images arrive after setup, the tests poll with waitFor instead of asserting once. The public
 * static helpers and NO_LISTENER are also imported by the video tests, so a change to them affects
 * both classes.
 */
package com.zenbetix.AndroidClient.News;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvonia.android.storageSystem.dataObject.DaLogosKits;
import com.pelvonia.android.updater.BaseFeed;
import com.pelvonia.android.updater.NewsFeed;
import com.zenbetix.AndroidClient.AppHarness;
import com.zenbetix.AndroidClient.DashboardActivity;
import com.zenbetix.AndroidClient.R;
import com.zenbetix.AndroidClient.ShareManagerTest;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Extends AppHarness, which supplies serve, waitFor, sample and SAMPLE_FEEDS.
 */
public class NewsActivityTest extends AppHarness {

    /** The Intent the dashboard's tile starts. */
    public static Intent fromDashboard(int tile) {
        // setupActivity takes the dashboard through create, start and resume, so the tile view
        // exists and is clickable before the click.
        DashboardActivity dashboard = Robolectric.setupActivity(DashboardActivity.class);
        dashboard.findViewById(tile).performClick();
        // getNextStartedActivity removes the Intent from the shadow's queue, so each call returns
        // it only once.
        return shadowOf(dashboard).getNextStartedActivity();
    }

    public static String text(View view, int id) {
        // Both casts are unchecked: the id must name a TextView inside view, or the call throws.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static int imageWidth(View view, int id) {
        // The width is that of the bitmap itself, not of the view; the tests compare it with 360
        // for a headline image and 64 for a thumbnail, and the drawable must be a BitmapDrawable
        // by then.
        return ((BitmapDrawable) ((ImageView) view.findViewById(id)).getDrawable()).getBitmap().getWidth();
    }

    /** The URL a paged feed asks for. */
    public static String feedUrl(BaseFeed feed) throws Exception {
        // The private url field is read only after update(1); the tests rely on that call having
        // set it from the feed's constructor arguments.
        feed.update(1);
        // The field is looked up on BaseFeed, where it is declared, not on the subclass; renaming
        // it makes every feed-path test fail with NoSuchFieldException.
        Field url = BaseFeed.class.getDeclaredField("url");
        url.setAccessible(true);
        return (String) url.get(feed);
    }

    /**
     * Listener that ignores both callbacks, for feeds built only so that their URL can be read.
     */
    public static final BaseFeed.FeedListener NO_LISTENER = new BaseFeed.FeedListener() {
        public void onFeedUpdated(int requestId, boolean changesMade, int rowsChanged) {}
        public void onExceptionThrown(int requestId, Exception e) {}
    };

    private static ListView newsList(ActivityController<NewsActivity> news) throws Exception {
        ListView list = news.get().findViewById(R.id.news_list);
        // More than one child means at least one row past the headline row has been laid out.
        waitFor(() -> list.getChildCount() > 1);
        return list;
    }

    @Test
    public void listShowsHeadlineAndPagesUntilAPageIsMissing() throws Exception {
        serve(SAMPLE_FEEDS);
        ListView list = newsList(Robolectric.buildActivity(NewsActivity.class, fromDashboard(R.id.news)).setup());
        // Waits for the headline image's bitmap to load at its full 360-pixel width.
        waitFor(() -> imageWidth(list.getChildAt(0), R.id.headline_cell_image) == 360);
        assertEquals("All Blacks name side for Tonga opener", text(list.getChildAt(0), R.id.headline_cell_headline));
        assertEquals("Wales arrive in Wellington", text(list.getChildAt(1), R.id.standard_list_cell_name));
        // Pages 1 and 2 exist, page 3 does not: six rows and no loading row at the end.
        waitFor(() -> {
            // Selecting the last row on each pass brings the loading row into view, which asks for
            // the next page; the loop ends once the count settles at six, the rows of pages 1 and
            // 2.
            list.setSelection(list.getCount() - 1);
            return list.getCount() == 6;
        });
        // Once the count has settled, the last laid-out child is a news row rather than a loading
        // row, so reading its name cell succeeds.
        assertEquals("Fan zones open across New Zealand", text(list.getChildAt(list.getChildCount() - 1), R.id.standard_list_cell_name));
    }

    @Test
    public void aRelaunchCatchesUpToTheSavedPageCount() throws Exception {
        serve(SAMPLE_FEEDS);
        // The LastPages key is NewsLastPage followed by the all-news team id; a stored 2 means two
        // pages were loaded before, so the relaunch fetches both at once.
        RuntimeEnvironment.getApplication().getSharedPreferences("LastPages", Context.MODE_PRIVATE).edit()
                .putLong("NewsLastPage" + NewsActivity.ALL_NEWS_TEAM_ID, 2).commit();
        ListView list = newsList(Robolectric.buildActivity(NewsActivity.class, fromDashboard(R.id.news)).setup());
        // Pages 1 and 2 come one after the other, without scrolling to the loading row.
        waitFor(() -> list.getCount() >= 6);
    }

    @Test
    public void filterKeepsTheTeamAndTheListShowsItsFeed() throws Exception {
        serve(SAMPLE_FEEDS);
        // The team table, as the Teams screens fill it.
        new DaLogosKits(sample("gzip/data/logoskits.json"),
                RuntimeEnvironment.getApplication()).insertOrUpdate();
        // The filter menu item queues the filter screen's Intent on the news activity.
        ActivityController<NewsActivity> news = Robolectric.buildActivity(NewsActivity.class, fromDashboard(R.id.news)).setup();
        shadowOf(news.get()).clickMenuItem(R.id.FilterMenuItem);
        Intent filterIntent = shadowOf(news.get()).getNextStartedActivity();
        // Pausing and stopping the news activity before building the filter screen matches what
        // happens when one screen covers another; it is restarted at the resume step.
        news.pause().stop();

        NewsFilterActivity filter = Robolectric.buildActivity(NewsFilterActivity.class, filterIntent).setup().get();
        ListView teams = filter.findViewById(R.id.news_filter_list);
        // 21 rows, the first being All teams, which carries the tick as the current choice.
        assertEquals(21, teams.getCount());
        assertEquals("All teams", text(teams.getChildAt(0), R.id.news_team_name));
        assertEquals(View.VISIBLE, teams.getChildAt(0).findViewById(R.id.tick).getVisibility());
        // Row 12 is built straight from the adapter because it may not be among the list's
        // laid-out children.
        View newZealand = teams.getAdapter().getView(12, null, teams);
        assertEquals("New Zealand", text(newZealand, R.id.news_team_name));
        // 37 is passed as the row id, the same team id as in the feed-path test; the click must
        // finish the filter.
        teams.performItemClick(newZealand, 12, 37);
        assertTrue(filter.isFinishing());

        news.restart().start().resume();
        ListView list = newsList(news);
        // The title joins the team name and News with a space and a line break.
        assertEquals("New Zealand \nNews", text(news.get().getWindow().getDecorView(), R.id.title_name));
        // Its one item from the all-news page, then the two from the team's own feed; no page 2.
        waitFor(() -> list.getCount() == 3);
        assertEquals("McCaw ready for his 100th test", text(list.getChildAt(1), R.id.standard_list_cell_name));
    }

    @Test
    public void teamAndPageMakeTheFeedPath() throws Exception {
        serve(SAMPLE_FEEDS);
        Context app = RuntimeEnvironment.getApplication();
        String root = "http://syndication.zenbetix.com/gzip/news/";
        // Trace: team 0, page 1 gives the bare index.json; a page above 1 adds ",page=N" before
        // .json; a nonzero team adds a "team=N/" folder, so team 37, page 3 gives
        // team=37/index,page=3.json.
        assertEquals(root + "index.json", feedUrl(new NewsFeed(app, NO_LISTENER, 0, 1)));
        assertEquals(root + "index,page=2.json", feedUrl(new NewsFeed(app, NO_LISTENER, 0, 2)));
        assertEquals(root + "team=37/index.json", feedUrl(new NewsFeed(app, NO_LISTENER, 37, 1)));
        assertEquals(root + "team=37/index,page=3.json", feedUrl(new NewsFeed(app, NO_LISTENER, 37, 3)));
    }

    @Test
    public void articleShowsTheFullTextAndPhoto() throws Exception {
        serve(SAMPLE_FEEDS);
        ActivityController<NewsActivity> news = Robolectric.buildActivity(NewsActivity.class, fromDashboard(R.id.news)).setup();
        ListView list = newsList(news);
        // Clicking row 0 queues the article screen's Intent on the news activity.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));

        NewsItemActivity article = Robolectric.buildActivity(NewsItemActivity.class,
                shadowOf(news.get()).getNextStartedActivity()).setup().get();
        View page = article.getWindow().getDecorView();
        // Both body checks and the image width are polled together because the paragraphs, joined
        // by a blank line, and the photo arrive after setup.
        waitFor(() -> text(page, R.id.news_item_body).contains("at Eden Park on Friday night.\n\nRichie McCaw captains")
                && text(page, R.id.news_item_body).contains("averaged 2.5 tries")
                && imageWidth(page, R.id.bordered_image_image) == 360);
        assertEquals("All Blacks name side for Tonga opener", text(page, R.id.news_item_title));
        assertEquals("(RWC 2011) Friday 09 September 2011", text(page, R.id.news_item_time));
        assertEquals("Photo for: All Blacks name side for Tonga opener", text(page, R.id.news_item_image_description));
    }

    @Test
    public void longPressSharesThroughTheChosenApp() throws Exception {
        serve(SAMPLE_FEEDS);
        // Two apps are registered for ACTION_SEND text/plain, so the chooser lists exactly two.
        ShareManagerTest.addSendApp("com.google.android.gm", "Gmail");
        ShareManagerTest.addSendApp("com.example.notes", "Notes");
        ActivityController<NewsActivity> news = Robolectric.buildActivity(NewsActivity.class, fromDashboard(R.id.news)).setup();
        ListView list = newsList(news);
        // The long-click listener is called directly for row 1, the first item below the headline.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, list.getItemIdAtPosition(1));

        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        ListView apps = (ListView) shadowOf(chooser).getView();
        assertEquals(2, apps.getCount());
        // Row 0 is the app whose label sorts first, so the started Intent must target that
        // package.
        apps.performItemClick(null, 0, 0);
        Intent sent = shadowOf(news.get()).getNextStartedActivity();
        assertEquals("com.google.android.gm", sent.getComponent().getPackageName());
        // The subject is a fixed prefix followed by the item's title.
        assertEquals("Rugby World Cup news: Wales arrive in Wellington", sent.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
