/*
 * Tests the line-up screen in two states. The first is the live match 35, reached from its
 * overview, with its published line-ups. The second is match 36 before its line-up is out, which
 * shows the squads under a "Squads" header with no shirt numbers. The lineupAndPlayerClick helper
 * checks the rows and returns the Intent a player tap starts, so PlayerProfileActivityTest can
 * build the profile screen from it.
 */
package com.zenbetix.AndroidClient.MatchCentre;

import static com.zenbetix.AndroidClient.MatchCentre.CommentaryActivityTest.fromLiveOverview;
import static com.zenbetix.AndroidClient.MatchCentre.MatchListsTest.layout;
import static com.zenbetix.AndroidClient.MatchCentre.MatchListsTest.openMatchCentre;
import static com.zenbetix.AndroidClient.MatchCentre.MatchListsTest.shot;
import static com.zenbetix.AndroidClient.MatchCentre.MatchListsTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zenbetix.AndroidClient.AppHarness;
import com.zenbetix.AndroidClient.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LineupActivityTest extends AppHarness {

    /**
     * Waits until the line-up's feed has answered, then lays the screen out so the list builds its
     * child rows; returns the same activity so calls can be chained.
     */
    static LineupActivity open(LineupActivity lineup) throws Exception {
        waitFor(lineup::canRefresh);
        layout(lineup);
        return lineup;
    }

    /** The live match's line-up, opened from its overview; a player opens his profile. */
    static Intent lineupAndPlayerClick() throws Exception {
        LineupActivity lineup = open(fromLiveOverview(R.id.match_overview_button_panel_lineups, LineupActivity.class));
        shot(lineup, "lineup");
        ListView list = lineup.findViewById(R.id.lineup_list);
        View first = list.getChildAt(0);
        assertEquals("Evans", text(first, R.id.squad_cell_left_surname));
        assertEquals("1", text(first, R.id.squad_cell_left_number));
        assertEquals("Tuilagi", text(first, R.id.squad_cell_right_surname));
        // Row 5's left player is marked as a substitute and row 3's right player shows a card
        // icon, as the live feed gives them.
        assertEquals(View.VISIBLE, list.getChildAt(5).findViewById(R.id.squad_cell_left_sub).getVisibility());
        assertEquals("Masoe", text(list.getChildAt(5), R.id.squad_cell_left_surname)); // "Lua Masoe"
        assertEquals(View.VISIBLE, list.getChildAt(3).findViewById(R.id.squad_cell_right_card).getVisibility());
        // A click on the left content of the first row opens the left player, Evans; the caller
        // checks the extras 3300 and 33 it carries.
        first.findViewById(R.id.squad_cell_left_content).performClick();
        return shadowOf(lineup).getNextStartedActivity();
    }

    @Test
    public void showsBothSidesAndAPlayerOpensHisProfile() throws Exception {
        Intent profile = lineupAndPlayerClick();
        assertEquals(PlayerProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(3300L, profile.getLongExtra("_playerId", 0));
        assertEquals(33L, profile.getLongExtra("_teamId", 0));
    }

    @Test
    public void showsTheSquadsBeforeTheLineupIsOut() throws Exception {
        // Match 36 is opened from its overview, like the live match, but it has not started, so
        // the screen lists squads.
        openMatchCentre();
        MatchOverviewActivity overview = MatchOverviewTest.open(36);
        overview.findViewById(R.id.match_overview_button_panel_lineups).performClick();
        Intent intent = shadowOf(overview).getNextStartedActivity();
        LineupActivity squads = open(Robolectric.buildActivity(LineupActivity.class, intent).setup().get());
        shot(squads, "lineup_squads");
        View first = ((ListView) squads.findViewById(R.id.lineup_list)).getChildAt(0);
        assertEquals("Squads", text(first, R.id.section_header_text_bold));
        assertEquals("Evans", text(first, R.id.squad_cell_left_surname));
        assertEquals(View.GONE, first.findViewById(R.id.squad_cell_left_number).getVisibility());
    }
}
