/*
 * Tests the match centre's results, today and fixtures tabs, and supplies the start-up, tab,
 * layout, screenshot and text helpers that the other match-centre tests import statically. Each
 * test first starts the match centre from the dashboard with the sample feeds served. Robolectric
 * leaves tab content empty and windows detached, so tabs are mounted and laid out by hand before
 * their rows are read. Match 36 is rewritten as kicking off today to watch it move from the
 * fixtures to today, and a replacement feed that marks live match 35 as finished checks that the
 * poll drops it.
 */
package com.zenbetix.AndroidClient.MatchCentre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvonia.android.storageSystem.dataObject.DaFixture;
import com.zenbetix.AndroidClient.AppHarness;
import com.zenbetix.AndroidClient.DashboardActivity;
import com.zenbetix.AndroidClient.R;
import com.zenbetix.AndroidClient.RwcApplication;
import com.zenbetix.AndroidClient.RwcDateFormat;
import com.zenbetix.AndroidClient.StartApp;
import com.zenbetix.AndroidClient.feedManager.FeedCursorFactory;
import com.zenbetix.AndroidClient.feedManager.PoolMatchCursor;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

public class MatchListsTest extends AppHarness {

    /** Starts the match centre from the dashboard, as the app does, and waits for its feeds. */
    static MatchCentreActivity openMatchCentre() throws Exception {
        // The feeds are served before any screen is built, so the loads the screens start read the
        // sample data.
        serve(SAMPLE_FEEDS);
        DashboardActivity dashboard = Robolectric.setupActivity(DashboardActivity.class);
        dashboard.findViewById(R.id.match_centre).performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        // postCreate is run between start and resume, as on a device, because a TabActivity
        // finishes setting up its tab host in onPostCreate.
        MatchCentreActivity centre = Robolectric.buildActivity(MatchCentreActivity.class, intent).create().start().postCreate(null).resume().get();
        // Waiting for canRefresh lets the feed requests finish before the caller reads any list.
        waitFor(centre::canRefresh);
        return centre;
    }

    /**
     * Robolectric's TabHost starts no tab content: this starts the chosen tab's intent and puts
     * its window into the tab content, as LocalActivityManager does on a device.
     */
    static MatchCentreListActivity openTab(MatchCentreActivity centre, int tab) throws Exception {
        centre.setCurrentTab(tab);
        // The Intent is reached through two shadows: the shadow TabHost gives the current TabSpec,
        // and that spec's shadow holds the Intent set as its content.
        ShadowTabHost.ShadowTabSpec spec = Shadow.extract(((ShadowTabHost) Shadow.extract(centre.getTabHost())).getCurrentTabSpec());
        Intent intent = spec.getContentAsIntent();
        // The child class is loaded by name from the Intent's component and runs the same
        // lifecycle as the centre; the cast assumes that every tab opened here hosts a
        // MatchCentreListActivity.
        MatchCentreListActivity child = (MatchCentreListActivity) Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).create().start().postCreate(null).resume().get();
        ViewGroup content = centre.findViewById(android.R.id.tabcontent);
        // Clearing the tab content first makes a second openTab call replace the previous tab's
        // screen instead of stacking it.
        content.removeAllViews();
        ViewGroup window = child.findViewById(android.R.id.content);
        View screen = window.getChildAt(0);
        // The child's root view must leave its own window before it is added to the tab content,
        // since a view can have only one parent.
        window.removeView(screen);
        content.addView(screen);
        // Measuring the centre with the child inside gives the list its size, so it creates the
        // rows the tests read.
        layout(centre);
        return child;
    }

    /** Lays the screen out at 480x800: Robolectric leaves a TabActivity's window detached. */
    static void layout(Activity activity) {
        // The first child of android.R.id.content is the layout the activity set as its content
        // view.
        View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // EXACTLY specs make the root 480 by 800 pixels whatever size it asks for, and layout
        // places it at the origin.
        root.layout(0, 0, 480, 800);
    }

    /**
     * Saves a picture of the screen under target/ (StartApp.save is package-private); it shows
     * something only with -Drobolectric.graphicsMode=NATIVE, which the other tests' shared
     * stand-in does not allow per class.
     */
    static void shot(Activity activity, String name) throws Exception {
        // The path is relative, so the picture lands under target/ of the directory the tests run
        // in.
        StartApp.save(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0), new File("target/" + name + ".png"));
    }

    /**
     * Both text helpers cast without checks: the id must name a TextView, and an id not found
     * gives a NullPointerException.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsShowTheirMatchesAndARowOpensItsOverview() throws Exception {
        MatchCentreActivity centre = openMatchCentre();
        assertEquals(0, centre.getCurrentTab()); // no match day, and the 2011 cut-off is past

        MatchCentreListActivity resultsTab = openTab(centre, 0);
        ListView results = resultsTab.getListView();
        assertEquals("NZL", text(results.getChildAt(0), R.id.match_box_team1_code));
        assertEquals("17", text(results.getChildAt(0), R.id.match_box_team1_score));
        assertEquals("FULL TIME", text(results.getChildAt(0), R.id.match_box_status_text));
        shot(centre, "matches_results");
        resultsTab.listAdapter.forceRefresh(); // no live row bound here yet
        // Idling the main looper runs anything forceRefresh posted to the main thread before the
        // next tab is opened.
        shadowOf(Looper.getMainLooper()).idle();

        ListView today = openTab(centre, 1).getListView();
        assertEquals("WAL", text(today.getChildAt(0), R.id.match_box_team1_code));
        assertEquals("15", text(today.getChildAt(0), R.id.match_box_team1_score));
        assertEquals("2ND HALF", text(today.getChildAt(0), R.id.match_box_status_text));
        shot(centre, "matches_today");

        MatchCentreListActivity fixtures = openTab(centre, 2);
        View first = fixtures.getListView().getChildAt(0);
        assertTrue(text(first, R.id.match_box_status_text).startsWith("KICK OFF"));
        shot(centre, "matches_fixtures");
        // Position 0 is the first fixture, match 36, which the started Intent must carry under
        // _id.
        fixtures.getListView().performItemClick(first, 0, 0);
        Intent overview = shadowOf(fixtures).getNextStartedActivity();
        assertEquals(MatchOverviewActivity.class.getName(), overview.getComponent().getClassName());
        assertEquals(36L, overview.getLongExtra("_id", -1));
    }

    /** Stores match 36, not started, as kicking off today (NZ date). */
    static void moveMatch36ToToday() throws Exception {
        // Adding the NZ offset to the current time gives New Zealand wall-clock time; the first
        // ten characters of the formatted string are the date part, which is joined to a fixed
        // 20:30 kick-off in dt.
        String nzNow = RwcDateFormat.longToSqlUtc(RwcApplication.getCurrentTime() + RwcApplication.nzTzOffsetMillis);
        // insertOrUpdate replaces the stored row for match 36, so cursors built afterwards see the
        // new date.
        new DaFixture("{\"mid\":36,\"sdid\":1,\"ctid\":1,\"att\":0,\"t1id\":33,\"t2id\":46,\"tstg\":1,\"momid\":0,"
                + "\"stid\":4,\"mno\":36,\"dt\":\"" + nzNow.substring(0, 10) + "T20:30:00\",\"gmtoff\":\"+1200\"}",
                RuntimeEnvironment.getApplication()).insertOrUpdate();
    }

    @Test
    public void rowsAddedLaterGetDateHeadersAndThePollReReadsTheLiveMatch() throws Exception {
        MatchCentreActivity centre = openMatchCentre();
        MatchCentreListActivity today = openTab(centre, 1); // the live match 35 alone
        moveMatch36ToToday();
        today.listAdapter.changeCursor(FeedCursorFactory.getCursorForToday().cursor); // as refreshCursor does
        layout(centre);
        // Row 1, the newly added match, must show a date header even though it joined the list
        // after the adapter was first bound.
        assertEquals(View.VISIBLE, today.getListView().getChildAt(1).findViewById(R.id.section_header).getVisibility());

        // The poll's feed gives the live match as finished: it leaves the list.
        File feed = new File("target/feeds-finished/gzip/data/fixturesresults.json");
        // The file sits under gzip/data/ inside the served directory, the path from which the
        // fixtures feed is expected to be read; mkdirs creates the folders on a first run.
        feed.getParentFile().mkdirs();
        // Match 35 is written with status 1, the status the results list takes, and a 22-3 score.
        Files.writeString(feed.toPath(), "[{\"mid\":35,\"sdid\":11,\"ctid\":56,\"att\":0,\"t1id\":33,\"t2id\":45,\"tstg\":1,\"momid\":0,"
                + "\"stid\":1,\"mno\":35,\"dt\":\"2011-09-26T15:00:00\",\"gmtoff\":\"+1200\",\"t1sc\":22,\"t2sc\":3}]");
        serve(new File("target/feeds-finished"));
        today.listAdapter.forceRefresh();
        // After the refresh only match 36 is left in today's list, so the count falls from two to
        // one.
        waitFor(() -> today.listAdapter.getCount() == 1);
    }

    /**
     * Reads column 0 of each row as a match id, moving forward from the cursor's current position;
     * the cursor is left at its end.
     */
    static List<Long> ids(PoolMatchCursor matches) {
        List<Long> ids = new ArrayList<>();
        while (matches.cursor.moveToNext()) {
            ids.add(matches.cursor.getLong(0));
        }
        return ids;
    }

    @Test
    public void aMatchFallsInItsListByDateAndStatus() throws Exception {
        openMatchCentre();
        // Match 36 is moved to today, not started: it leaves the fixtures for today.
        moveMatch36ToToday();

        assertEquals(34, ids(FeedCursorFactory.getCursorForResults()).size()); // status 1
        assertEquals(List.of(35L, 36L), ids(FeedCursorFactory.getCursorForToday())); // live, or today
        // With 36 moved to today, match 37 is the first fixture in the list's order.
        List<Long> fixtures = ids(FeedCursorFactory.getCursorForFixtures()); // not started, other days
        assertEquals(37L, (long) fixtures.get(0));
        assertEquals(12, fixtures.size());
    }
}
