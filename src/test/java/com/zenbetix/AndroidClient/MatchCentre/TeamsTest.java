/*
 * Tests the team screens against the sample feeds, which a @Before method serves ahead of each
 * test. It covers the grid of teams reached from the dashboard, a team's profile and the three
 * screens its buttons open, the stats table with and without a feed, and the match and player
 * lists that lead on to an overview or a player profile. Screens are opened either from an _id
 * extra or from the Intent the previous screen started. Images load later than text, so tests wait
 * on the width of the bitmap an image view shows.
 */
package com.zenbetix.AndroidClient.MatchCentre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zenbetix.AndroidClient.AppHarness;
import com.zenbetix.AndroidClient.DashboardActivity;
import com.zenbetix.AndroidClient.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class TeamsTest extends AppHarness {

    @Before
    public void serveSampleFeeds() throws Exception {
        serve(SAMPLE_FEEDS);
    }

    /**
     * setup runs the screen through create, start and resume before it is returned.
     */
    static <T extends Activity> T open(Class<T> screen, long teamId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("_id", teamId);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T openStarted(Activity from, Class<T> screen) {
        // getNextStartedActivity takes the next Intent the activity started off its queue; the
        // assert fails unless it targets the expected screen.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** Width of the bitmap an image view shows, 0 for none. */
    static int shown(View view, int imageId) {
        Object image = ((ImageView) view.findViewById(imageId)).getDrawable();
        // A drawable that is not a BitmapDrawable, or has no bitmap, counts as 0, so a wait on a
        // positive width passes only once a real bitmap is set; a 40-pixel-wide photo gives 40.
        return image instanceof BitmapDrawable && ((BitmapDrawable) image).getBitmap() != null
                ? ((BitmapDrawable) image).getBitmap().getWidth() : 0;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A cell of the stats table: data rows sit at even child indexes, values at even columns. */
    static TextView cell(Activity stats, int row, int column) {
        TableLayout table = (TableLayout) stats.findViewById(R.id.team_stats_table);
        // Example: row 1, column 3 reads table child 2 and that row's child 6; the odd indexes
        // between them are skipped.
        return (TextView) ((TableRow) table.getChildAt(row * 2)).getChildAt(column * 2);
    }

    @Test
    public void gridListsEveryTeamWithBadgeAndOpensItsProfile() throws Exception {
        DashboardActivity dashboard = Robolectric.setupActivity(DashboardActivity.class);
        dashboard.findViewById(R.id.teams).performClick();
        TeamsGridActivity grid = openStarted(dashboard, TeamsGridActivity.class);
        GridView gridView = (GridView) grid.findViewById(R.id.gridview);
        assertEquals(20, gridView.getAdapter().getCount());
        // The wait lasts until the first cell exists and its badge has a bitmap, not just until
        // the adapter is filled.
        waitFor(() -> gridView.getChildCount() > 0 && shown(gridView.getChildAt(0), R.id.teams_grid_logo) > 0);
        assertEquals("ARG", text(gridView.getChildAt(0), R.id.teams_grid_item_name));

        // The adapter's item id for position 0 is passed as the click id, so the profile opens for
        // that team.
        gridView.performItemClick(gridView.getChildAt(0), 0, gridView.getAdapter().getItemId(0));
        TeamProfileActivity profile = openStarted(grid, TeamProfileActivity.class);
        assertEquals("Argentina", text(profile.getWindow().getDecorView(), R.id.team_profile_header_label));
    }

    @Test
    public void profileShowsRankCoachAndKitAndOpensTheTeamScreens() throws Exception {
        TeamProfileActivity profile = open(TeamProfileActivity.class, 33);
        View screen = profile.getWindow().getDecorView();
        // The coach name and the shirt image both arrive after the screen opens, so the test waits
        // on both before it reads the rank and name.
        waitFor(() -> text(screen, R.id.team_coach_name).equals("Warren Gatland") && shown(screen, R.id.team_shirts_logo) > 0);
        assertEquals("4th", text(screen, R.id.team_rank));
        assertEquals("Wales", text(screen, R.id.team_profile_header_label));

        int[] buttons = { R.id.team_stats_btn, R.id.matches_btn, R.id.players_btn };
        Class<?>[] screens = { TeamProfileStatsActivity.class, TeamProfileMatchesActivity.class, TeamProfilePlayersActivity.class };
        // Each button is clicked in turn and must start its own screen with the same team id, 33.
        for (int i = 0; i < buttons.length; i++) {
            profile.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(profile).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals(33L, started.getLongExtra("_id", -1));
        }
    }

    @Test
    public void statsFillTheTableFromTheFeed() throws Exception {
        TeamProfileStatsActivity stats = open(TeamProfileStatsActivity.class, 33);
        // The wait ends when row 1's first value column reads 3, taken as the sign that the stats
        // feed has been applied; row 0 holds the column titles.
        waitFor(() -> cell(stats, 1, 1).getText().toString().equals("3"));
        assertEquals("RWC\n2011", cell(stats, 0, 1).getText().toString());
        assertEquals("32", cell(stats, 1, 2).getText().toString());
        assertEquals("610", cell(stats, 1, 3).getText().toString());
        assertEquals("87", cell(stats, 7, 1).getText().toString());
        // A value cell filled from the feed uses grey66; the no-feed case below checks greyC1
        // instead.
        assertEquals(stats.getResources().getColor(R.color.grey66), cell(stats, 1, 1).getCurrentTextColor());
    }

    @Test
    public void statsWithoutAFeedShowNotAvailable() throws Exception {
        // Team 34 has no stats feed among the samples, so every value cell falls back to N/A.
        TeamProfileStatsActivity stats = open(TeamProfileStatsActivity.class, 34);
        // The progress bar leaving view is taken as the end of the load.
        waitFor(() -> stats.findViewById(R.id.progress_bar).getVisibility() != View.VISIBLE);
        assertEquals("N/A", cell(stats, 1, 1).getText().toString());
        assertEquals(stats.getResources().getColor(R.color.greyC1), cell(stats, 7, 3).getCurrentTextColor());
    }

    @Test
    public void matchesListTheTeamsMatchesAndOpenTheOverview() throws Exception {
        TeamProfileMatchesActivity matches = open(TeamProfileMatchesActivity.class, 33);
        ListView list = matches.getListView();
        waitFor(() -> list.getChildCount() > 1 && matches.canRefresh()); // the feed over the bundled rows
        // Seven matches are listed for team 33, and the first row, RSA against WAL, opens match
        // 31.
        assertEquals(7, list.getAdapter().getCount());
        View first = list.getChildAt(0);
        assertEquals("RSA", text(first, R.id.match_box_team1_code));
        assertEquals("WAL", text(first, R.id.match_box_team2_code));

        list.performItemClick(first, 0, list.getAdapter().getItemId(0));
        Intent started = shadowOf(matches).getNextStartedActivity();
        assertEquals(MatchOverviewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(31L, started.getLongExtra("_id", -1));
    }

    @Test
    public void playersListTheSquadWithPhotosAndOpenThePlayerProfile() throws Exception {
        TeamProfileActivity profile = open(TeamProfileActivity.class, 33);
        waitFor(() -> text(profile.getWindow().getDecorView(), R.id.team_coach_name).length() > 0);
        profile.findViewById(R.id.players_btn).performClick();
        TeamProfilePlayersActivity players = openStarted(profile, TeamProfilePlayersActivity.class);
        ListView list = (ListView) players.findViewById(R.id.player_list);
        // Waiting for a 40-pixel-wide bitmap in the first row makes sure the photo has loaded
        // before the row is read.
        waitFor(() -> list.getChildCount() > 1 && shown(list.getChildAt(0), R.id.player_cell_image) == 40);
        assertTrue(list.getAdapter().getCount() > 1);
        View first = list.getChildAt(0);
        assertEquals("Rhys", text(first, R.id.player_cell_firstname));
        assertEquals("Evans", text(first, R.id.player_cell_surname));

        // The click opens the profile with the player's id and the team id as separate extras.
        list.performItemClick(first, 0, 0);
        Intent started = shadowOf(players).getNextStartedActivity();
        assertEquals(PlayerProfileActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(3300L, started.getLongExtra("_playerId", -1));
        assertEquals(33L, started.getLongExtra("_teamId", -1));
    }
}
