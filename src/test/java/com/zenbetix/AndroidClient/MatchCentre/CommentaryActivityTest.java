/*
 * Drives the commentary screen the way a user reaches it. The match centre is opened with the
 * sample feeds, the live match 35's overview is shown and its commentary button pressed, and the
 * Intent that click starts builds the commentary activity. The test then waits for the feed, lays
 * the screen out and checks the first list row. Last, it pauses the screen and runs the clock on
 * to check that no refresh starts.
 */
package com.zenbetix.AndroidClient.MatchCentre;

import static com.zenbetix.AndroidClient.MatchCentre.MatchListsTest.layout;
import static com.zenbetix.AndroidClient.MatchCentre.MatchListsTest.openMatchCentre;
import static com.zenbetix.AndroidClient.MatchCentre.MatchListsTest.shot;
import static com.zenbetix.AndroidClient.MatchCentre.MatchListsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenbetix.AndroidClient.AppHarness;
import com.zenbetix.AndroidClient.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowInstrumentation;

public class CommentaryActivityTest extends AppHarness {

    /** Opens the live match's overview and presses the given button; returns the screen it starts. */
    static <T extends Activity> T fromLiveOverview(int button, Class<T> screen) throws Exception {
        openMatchCentre();
        // openMatchCentre has already served and loaded the sample feeds, in which match 35 is the
        // live one.
        MatchOverviewActivity overview = MatchOverviewTest.open(35);
        overview.findViewById(button).performClick();
        Intent intent = shadowOf(overview).getNextStartedActivity();
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void listsTheTimedEventsWithTheirIcons() throws Exception {
        CommentaryActivity commentary = fromLiveOverview(R.id.match_overview_button_panel_commentary, CommentaryActivity.class);
        // A true canRefresh is taken as the sign that the commentary feed has answered; layout
        // then gives the list a size so it creates child rows to read.
        waitFor(commentary::canRefresh);
        layout(commentary);
        shot(commentary, "commentary");

        assertEquals("WAL", text(commentary, R.id.match_box_team1_code));
        ListView list = commentary.findViewById(R.id.commentary_list);
        assertEquals(11, list.getAdapter().getCount());
        assertEquals("55'", text(list.getChildAt(0), R.id.commentary_cell_time));
        assertEquals("Scott Lemi comes on for Ioan Masoe.", text(list.getChildAt(0), R.id.commentary_cell_text));
        assertNotNull(((ImageView) list.getChildAt(0).findViewById(R.id.commentary_cell_icon)).getDrawable());

        // Once left, the live match's commentary is not polled again.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(commentary);
        // idleFor moves the main looper's clock on 31 seconds and runs every callback due in that
        // time; a canRefresh still true afterwards is read as no new poll having started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(commentary.canRefresh());
    }
}
