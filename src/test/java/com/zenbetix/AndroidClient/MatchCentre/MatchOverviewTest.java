/*
 * Tests the match overview screen for live, finished and not-started matches, and for fixtures
 * whose stadium or team is not stored. The open helper builds the overview from the same Intent a
 * list row sends and waits for its feeds. sections reads the bold header of each content child
 * after the first, which gives the titles of the sections a match shows. Most tests call
 * openMatchCentre first, so the sample feeds are served and stored before any overview opens.
 */
package com.zenbetix.AndroidClient.MatchCentre;

import static com.zenbetix.AndroidClient.MatchCentre.MatchListsTest.openMatchCentre;
import static com.zenbetix.AndroidClient.MatchCentre.MatchListsTest.openTab;
import static com.zenbetix.AndroidClient.MatchCentre.MatchListsTest.shot;
import static com.zenbetix.AndroidClient.MatchCentre.MatchListsTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenbetix.AndroidClient.AppHarness;
import com.zenbetix.AndroidClient.R;
import com.zenbetix.AndroidClient.Video.VideoPlayerActivity;
import com.pelvonia.android.storageSystem.dataObject.DaFixture;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MatchOverviewTest extends AppHarness {

    /** Opens the overview with the Intent a list row builds, once its feeds have answered. */
    static MatchOverviewActivity open(long matchId) throws Exception {
        // The match id goes in the _id extra, the key that the list rows and the line-up button
        // also use.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchOverviewActivity.class).putExtra("_id", matchId);
        MatchOverviewActivity overview = Robolectric.buildActivity(MatchOverviewActivity.class, intent).setup().get();
        waitFor(overview::canRefresh);
        return overview;
    }

    static List<String> sections(MatchOverviewActivity overview) {
        ViewGroup content = overview.findViewById(R.id.match_overview_content);
        List<String> sections = new ArrayList<>();
        // The loop starts at 1, so the first content child is never read as a titled section; for
        // finished match 31 the first title read is "Man of the match".
        for (int i = 1; i < content.getChildCount(); i++) {
            sections.add(text(content.getChildAt(i), R.id.section_header_text_bold));
        }
        return sections;
    }

    @Test
    public void liveRowOpensOverviewWithStatsAndButtons() throws Exception {
        ListView today = openTab(openMatchCentre(), 1).getListView();
        today.performItemClick(today.getChildAt(0), 0, 0);
        // The row's Intent is taken from the application's queue of started activities, not from
        // one activity's.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MatchOverviewActivity overview = Robolectric.buildActivity(MatchOverviewActivity.class, intent).setup().get();
        waitFor(overview::canRefresh);
        shot(overview, "match_overview_live");

        assertEquals("SAM", text(overview, R.id.match_box_team2_code));
        // Child 3 of the content is the Tries section, and its child 1 is the first try row after
        // the header.
        ViewGroup tries = (ViewGroup) ((ViewGroup) overview.findViewById(R.id.match_overview_content)).getChildAt(3);
        assertEquals("Tries", text(tries, R.id.section_header_text_bold));
        assertEquals("Tuilagi", text(tries.getChildAt(1), R.id.match_overview_time_left_surname));

        overview.findViewById(R.id.match_overview_button_panel_commentary).performClick();
        assertEquals(CommentaryActivity.class.getName(), shadowOf(overview).getNextStartedActivity().getComponent().getClassName());
        overview.findViewById(R.id.match_overview_button_panel_lineups).performClick();
        // The line-up button passes the same match id, 35, under _id.
        assertEquals(35L, shadowOf(overview).getNextStartedActivity().getLongExtra("_id", -1));
        overview.findViewById(R.id.match_overview_button_panel_mom).performClick();
        Intent vote = shadowOf(overview).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, vote.getAction());
        // The man-of-the-match button starts a view Intent whose URL ends with the match id.
        assertEquals("http://www.rugbyworldcup.com/manofthematch/35/", vote.getDataString());
    }

    @Test
    public void sectionsFollowTheMatchState() throws Exception {
        openMatchCentre();
        MatchOverviewActivity finished = open(31);
        shot(finished, "match_overview_finished");
        assertEquals("Man of the match", sections(finished).get(0));
        assertEquals("Tuilagi", text(finished, R.id.match_overview_manofthematch_surname));

        MatchOverviewActivity notStarted = open(36);
        shot(notStarted, "match_overview_not_started");
        // A match not yet played lists these five sections in this order, with no score sections.
        assertEquals(List.of("World ranking", "Match info", "RWC 2011 matches", "Head to head", "Past results"), sections(notStarted));

        // A fixture whose stadium is not stored opens without the stadium row.
        new DaFixture("{\"mid\":49,\"sdid\":99,\"ctid\":1,\"att\":0,\"t1id\":33,\"t2id\":46,\"tstg\":1,\"momid\":0,"
                + "\"stid\":4,\"mno\":49,\"dt\":\"2011-10-30T20:30:00\",\"gmtoff\":\"+1200\"}", RuntimeEnvironment.getApplication()).insertOrUpdate();
        // Child 2 of the content is Match info; its child 2 is the row whose value is hidden when
        // stadium 99 is not found.
        ViewGroup info = (ViewGroup) ((ViewGroup) open(49).findViewById(R.id.match_overview_content)).getChildAt(2);
        assertEquals("Match info", text(info, R.id.section_header_text_bold));
        assertEquals(View.GONE, info.getChildAt(2).findViewById(R.id.match_overview_keyvalue_value).getVisibility());
        // Nor does one whose team is not stored, without that team's past matches.
        new DaFixture("{\"mid\":50,\"sdid\":1,\"ctid\":1,\"att\":0,\"t1id\":99,\"t2id\":33,\"tstg\":1,\"momid\":0,"
                + "\"stid\":4,\"mno\":50,\"dt\":\"2011-10-30T20:30:00\",\"gmtoff\":\"+1200\"}", RuntimeEnvironment.getApplication()).insertOrUpdate();
        // Team 99 is not stored, so the "RWC 2011 matches" and "Past results" sections drop out,
        // which leaves three.
        assertEquals(List.of("World ranking", "Match info", "Head to head"), sections(open(50)));

        // A live match leads with Territory instead of World ranking.
        assertEquals("Territory", sections(open(35)).get(0));
        // The score feed's status does not overwrite the tournament stage the pool lists filter on.
        assertEquals(1, (int) new DaFixture(RuntimeEnvironment.getApplication(), 35).getTournamentStage());
    }

    @Test
    public void theLiveMatchOpensFromItsStoredRowBeforeTheFeedsGiveItsStatus() throws Exception {
        serve(SAMPLE_FEEDS); // the bundled row of the live match has no status or score stage
        // No openMatchCentre here, so only the served feeds and the stored row are there, yet the
        // live layout still shows.
        assertEquals("Territory", sections(open(35)).get(0));
    }

    @Test
    public void videoCellPlaysTheMatchVideo() throws Exception {
        openMatchCentre();
        MatchOverviewActivity finished = open(31);
        assertEquals(View.VISIBLE, finished.findViewById(R.id.match_overview_video_cell).getVisibility());
        finished.findViewById(R.id.headline_cell_overlay).performClick();
        Intent video = shadowOf(finished).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        // The video Intent carries the video's id, 3101, and a type code under _type.
        assertEquals(3101L, video.getLongExtra("_id", 0));
        assertEquals(10004L, video.getLongExtra("_type", 0));
    }
}
