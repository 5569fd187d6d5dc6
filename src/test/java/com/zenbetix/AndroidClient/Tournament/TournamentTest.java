/*
 * Robolectric tests of the tournament screens: pool tables in a gallery with arrow navigation, the
 * matches list for one pool, and the knockout bracket with its paging scroller. The Config
 * annotation installs the RealTabs shadows, so the tournament TabActivity starts each tab's
 * activity as a child and getCurrentActivity returns it. settle runs the main looper one task at a
 * time while moving the clock on, so gallery and scroller animations finish before assertions.
 * table flattens the selected pool page into lists of cell texts, and scores drops each row's
 * first cell.
 */
package com.zenbetix.AndroidClient.Tournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zenbetix.AndroidClient.AppHarness;
import com.zenbetix.AndroidClient.DashboardActivity;
import com.zenbetix.AndroidClient.MatchCentre.MatchOverviewActivity;
import com.zenbetix.AndroidClient.MatchCentre.RwcHorizontalScrollView;
import com.zenbetix.AndroidClient.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * These shadows apply only to this class; with Robolectric's own tab shadows, no tab activity
 * would be started for getCurrentActivity to return.
 */
@Config(shadows = { RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Group.class, RealTabs.Tabs.class, RealTabs.Manager.class })
public class TournamentTest extends AppHarness {

    /** The Tournament screen as the dashboard's tile starts it; its first tab holds the pools. */
    private TournamentCentreActivity openTournament() {
        DashboardActivity dashboard = Robolectric.setupActivity(DashboardActivity.class);
        dashboard.findViewById(R.id.tournament).performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        // The Tournament screen is built from the tile's Intent and taken to resumed, which starts
        // its first tab.
        return Robolectric.buildActivity(TournamentCentreActivity.class, intent).setup().get();
    }

    /**
     * Runs the main looper task by task while the clock moves on, so the gallery's and the
     * scroller's animations end, until the condition holds and nothing is due.
     */
    private static void settle(BooleanSupplier condition) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // A 20-second wall-clock limit, so a condition that never holds fails the test instead of
        // hanging it.
        long end = System.currentTimeMillis() + 20000;
        // Exits only when the looper is idle and the condition holds together; a condition that is
        // already true while tasks are still due keeps the loop running.
        while (!(looper.isIdle() && condition.getAsBoolean())) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            if (looper.isIdle()) {
                // With nothing due on the main looper, sleeping gives other threads time to post
                // their results.
                Thread.sleep(20);
            } else {
                looper.runOneTask();
            }
            // Moving the clock 20 ms each pass lets delayed messages become due and animation
            // frames advance.
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
        }
    }

    /** The texts of the selected pool page's table rows (dividers left out). */
    private static List<List<String>> table(Gallery gallery) {
        // Every child of the table is cast to TableRow and every cell to TextView; another kind of
        // child would throw.
        TableLayout table = (TableLayout) gallery.getSelectedView().findViewById(R.id.pool_match_table);
        List<List<String>> rows = new ArrayList<List<String>>();
        for (int r = 0; r < table.getChildCount(); r++) {
            TableRow row = (TableRow) table.getChildAt(r);
            List<String> cells = new ArrayList<String>();
            for (int c = 0; c < row.getChildCount(); c++) {
                cells.add(((TextView) row.getChildAt(c)).getText().toString());
            }
            // Rows with no cells, the dividers, are left out, so index 0 is the header and the
            // team rows follow.
            if (!cells.isEmpty()) {
                rows.add(cells);
            }
        }
        return rows;
    }

    private static List<String> scores(List<String> teamRow) {
        // Drops the first cell, the pool or team name, leaving the seven numeric columns from W to
        // PTS.
        return teamRow.subList(1, teamRow.size());
    }

    @Test
    public void poolTablesShowEachPoolAndTheArrowsMoveBetweenThem() throws Exception {
        serve(SAMPLE_FEEDS);
        PoolTableActivity pools = (PoolTableActivity) openTournament().getCurrentActivity();
        Gallery gallery = (Gallery) pools.findViewById(R.id.pool_table_gallery);
        // Four gallery pages, and a table of six rows: the header plus five teams.
        settle(() -> gallery.getCount() == 4 && table(gallery).size() == 6);

        List<List<String>> poolA = table(gallery);
        assertEquals(Arrays.asList("Pool A", "W", "L", "D", "PD", "TD", "BP", "PTS"), poolA.get(0));
        // First team in Pool A: 4 wins, 0 losses, 0 draws, 48 points difference, 7 tries
        // difference, 0 bonus points and 16 points.
        assertEquals(Arrays.asList("4", "0", "0", "48", "7", "0", "16"), scores(poolA.get(1)));
        assertEquals("Pool Matches", ((TextView) pools.findViewById(R.id.middle_btn)).getText().toString());
        // A page view handed back for reuse shows the other pool's table.
        PoolTableGalleryAdapter adapter = (PoolTableGalleryAdapter) gallery.getAdapter();
        // Passing the view made for position 0 as the view to reuse checks that getView rebinds it
        // to pool B rather than leaving pool A's rows.
        TableLayout reused = (TableLayout) adapter.getView(1, adapter.getView(0, null, gallery), gallery).findViewById(R.id.pool_match_table);
        assertEquals("Pool B", ((TextView) ((TableRow) reused.getChildAt(0)).getChildAt(0)).getText().toString());
        // A failed standings request ends the update, as a finished one does.
        pools.getFeedUpdates();
        // Request id 4 together with an exception must end the update started by getFeedUpdates,
        // so canRefresh returns true again.
        pools.onExceptionThrown(4, new java.io.IOException("offline"));
        assertTrue(pools.canRefresh());

        pools.findViewById(R.id.right_arrow).performClick();
        // The right arrow moves the gallery to page 1; the current pool then reads B and the left
        // arrow becomes visible.
        settle(() -> gallery.getSelectedItemPosition() == 1);
        assertEquals("Pool B", table(gallery).get(0).get(0));
        assertEquals(Arrays.asList("3", "1", "0", "53", "8", "0", "12"), scores(table(gallery).get(1)));
        assertEquals("B", PoolTableActivity.getCurrentPool());
        assertEquals(View.VISIBLE, pools.findViewById(R.id.left_arrow).getVisibility());

        pools.findViewById(R.id.left_arrow).performClick();
        settle(() -> gallery.getSelectedItemPosition() == 0);
        // On the first page the left arrow is hidden but keeps its space, INVISIBLE rather than
        // GONE.
        assertEquals(View.INVISIBLE, pools.findViewById(R.id.left_arrow).getVisibility());
    }

    @Test
    public void poolRowsFollowTheStandingsOrdering() throws Exception {
        // Pool A's teams are listed in the feed in reverse of their "ord".
        serve(new File("src/test/feeds/tournament"));
        PoolTableActivity pools = (PoolTableActivity) openTournament().getCurrentActivity();
        Gallery gallery = (Gallery) pools.findViewById(R.id.pool_table_gallery);
        // Three rows: the header plus two teams.
        settle(() -> gallery.getCount() == 4 && table(gallery).size() == 3);

        // Column 7 is PTS; the team with 9 points comes before the one with 1, the order given by
        // ord rather than by the feed.
        assertEquals("9", table(gallery).get(1).get(7));
        assertEquals("1", table(gallery).get(2).get(7));
    }

    @Test
    public void theMiddleButtonOpensTheChosenPoolsMatches() throws Exception {
        serve(SAMPLE_FEEDS);
        PoolTableActivity pools = (PoolTableActivity) openTournament().getCurrentActivity();
        Gallery gallery = (Gallery) pools.findViewById(R.id.pool_table_gallery);
        settle(() -> gallery.getCount() == 4 && table(gallery).size() == 6);
        pools.findViewById(R.id.right_arrow).performClick();
        settle(() -> gallery.getSelectedItemPosition() == 1);

        pools.findViewById(R.id.middle_btn).performClick();
        // The Intent is read from the application's shadow, not the activity's, because the tab
        // child activity starts it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PoolMatchesActivity.class.getName(), intent.getComponent().getClassName());
        // The "data" extra carries the pool letter chosen in the gallery.
        assertEquals("B", intent.getStringExtra("data"));

        PoolMatchesActivity matches = Robolectric.buildActivity(PoolMatchesActivity.class, intent).setup().get();
        ListView list = matches.getListView();
        // Ten pool B matches, plus the footer spacer.
        settle(() -> list.getCount() == 11 && list.getChildCount() > 1 && matches.canRefresh()); // the feed over the bundled rows
        assertEquals("Pool B \nMatches", ((TextView) matches.findViewById(R.id.title_name)).getText().toString());
        assertEquals("ENG", ((TextView) list.getChildAt(0).findViewById(R.id.match_box_team1_code)).getText().toString());

        shadowOf(list).performItemClick(0);
        Intent overview = shadowOf(matches).getNextStartedActivity();
        assertEquals(MatchOverviewActivity.class.getName(), overview.getComponent().getClassName());
        // Row 0 is the match with id 11, passed as the "_id" extra.
        assertEquals(11L, overview.getLongExtra("_id", -1));
    }

    @Test
    public void knockoutsFillTheBracketFromTheLastEightFixtures() throws Exception {
        serve(SAMPLE_FEEDS);
        TournamentCentreActivity centre = openTournament();
        // The second tab holds the knockout bracket.
        centre.getTabWidget().getChildTabViewAt(1).performClick();
        KnockoutsActivity knockouts = (KnockoutsActivity) centre.getCurrentActivity();
        // The first quarter-final box gets its tag, a match id, only once the fixtures are bound.
        settle(() -> knockouts.findViewById(R.id.knockouts_quaterfinals_1).getTag() != null && knockouts.canRefresh());

        int[] boxes = { R.id.knockouts_quaterfinals_1, R.id.knockouts_quaterfinals_2, R.id.knockouts_quaterfinals_3,
                R.id.knockouts_quaterfinals_4, R.id.knockouts_semifinals_1, R.id.knockouts_semifinals_2,
                R.id.knockouts_finals_final, R.id.knockouts_finals_thirdplace };
        // The final is the last fixture, the bronze final the one before it.
        long[] matches = { 41, 42, 43, 44, 45, 46, 48, 47 };
        for (int i = 0; i < boxes.length; i++) {
            assertEquals(matches[i], knockouts.findViewById(boxes[i]).getTag());
        }
        ViewGroup finalBox = (ViewGroup) knockouts.findViewById(R.id.knockouts_finals_final);
        assertEquals("FRA", ((TextView) finalBox.findViewById(R.id.match_box_team1_code)).getText().toString());

        knockouts.findViewById(R.id.knockouts_footer_right).performClick();
        // A condition that is always true makes settle run just until the looper is idle, letting
        // the footer's page change finish.
        settle(() -> true);
        assertEquals("Semi-finals", ((TextView) knockouts.findViewById(R.id.knockouts_footer_label)).getText().toString());

        finalBox.performClick();
        Intent overview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MatchOverviewActivity.class.getName(), overview.getComponent().getClassName());
        // Clicking the final's box opens the overview for its tagged id, 48.
        assertEquals(48L, overview.getLongExtra("_id", -1));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void knockoutsOnADensityTwoScreen() throws Exception {
        serve(SAMPLE_FEEDS);
        TournamentCentreActivity centre = openTournament();
        // A scroller built on the centre before the knockouts tab builds its own; the assertions
        // below must still hold for the knockouts scroller.
        new RwcHorizontalScrollView(centre, null); // a scroller made before this screen's
        centre.getTabWidget().getChildTabViewAt(1).performClick();
        KnockoutsActivity knockouts = (KnockoutsActivity) centre.getCurrentActivity();
        settle(() -> knockouts.findViewById(R.id.knockouts_quaterfinals_1).getTag() != null && knockouts.canRefresh());
        View box = knockouts.findViewById(R.id.knockouts_quaterfinals_1);
        // At density 2, 16 sp becomes 32 pixels, compared with a tolerance of 0.5.
        assertEquals(32f, ((TextView) box.findViewById(R.id.match_box_team1_code)).getTextSize(), 0.5f); // 16 sp

        // A 60 dp swipe to the left, begun above the semi-finals, flings a whole page along.
        RwcHorizontalScrollView scroller = (RwcHorizontalScrollView) knockouts.findViewById(R.id.knockouts_scrollview);
        long t = SystemClock.uptimeMillis();
        // Trace: down at x 600, four moves of 30 pixels each 20 ms apart, up at x 480 after 100
        // ms; the 120 pixels are 60 dp at density 2.
        scroller.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 10, 0));
        for (int i = 1; i <= 4; i++) {
            scroller.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 600 - 30 * i, 10, 0));
        }
        scroller.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 480, 10, 0));
        // The footer label changes as soon as the finger lifts, before the scroll has moved.
        assertEquals("Semi-finals", ((TextView) knockouts.findViewById(R.id.knockouts_footer_label)).getText().toString());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        scroller.computeScroll(); // a frame once the scroll has run its course
        // Once the scroll has run its course, the scroll offset equals one scroller width, a
        // single page.
        assertEquals(scroller.getWidth(), scroller.getScrollX());
    }
}
