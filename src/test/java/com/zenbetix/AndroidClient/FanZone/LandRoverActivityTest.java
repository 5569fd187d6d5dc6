/*
 * Robolectric tests for the video list screen. start sets the default Locale and then builds the
 * activity from a plain Intent, so the country-dependent header can be checked for each locale.
 * For the UK, the list loads from the served feeds, rows and header buttons open their links, and
 * the competition button carries a UK label and URL. For the US, the competition button is gone.
 */
package com.zenbetix.AndroidClient.FanZone;

import static com.zenbetix.AndroidClient.News.NewsActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.zenbetix.AndroidClient.AppHarness;
import com.zenbetix.AndroidClient.R;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LandRoverActivityTest extends AppHarness {

    /** Started as the Fan Zone's Land Rover button starts it. */
    private static LandRoverActivity start(Locale locale) {
        // The Locale is set before the activity is built, because the header is checked right
        // after setup.
        Locale.setDefault(locale);
        return Robolectric.buildActivity(LandRoverActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LandRoverActivity.class)).setup().get();
    }

    @Test
    public void listsItsVideosAndOpensTheLinks() throws Exception {
        serve(SAMPLE_FEEDS);
        LandRoverActivity landRover = start(Locale.UK);
        ListView list = landRover.findViewById(R.id.landrover_list);
        // The header, then both Land Rover videos as plain rows; there is no page 2.
        waitFor(() -> list.getCount() == 3);
        assertEquals("Land Rover: the scrum explained", text(list.getChildAt(1), R.id.standard_list_cell_name));
        // The row's own item id from the adapter is passed, as a real tap would pass it. The
        // started Intent's data is the video's URL.
        list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
        assertEquals("http://syndication.zenbetix.com/video/2102_240.mp4", shadowOf(landRover).getNextStartedActivity().getDataString());

        landRover.findViewById(R.id.landrover_header_ask_question).performClick();
        assertEquals("http://www.rugbyworldcup.com/landrover/ask", shadowOf(landRover).getNextStartedActivity().getDataString());
        Button competition = landRover.findViewById(R.id.landrover_header_competition_button);
        // The competition label and the gbr link both follow Locale.UK.
        assertEquals("Win a Land Rover trip (UK)", competition.getText().toString());
        competition.performClick();
        assertEquals("http://www.rugbyworldcup.com/landrover/competition/gbr", shadowOf(landRover).getNextStartedActivity().getDataString());
    }

    @Test
    public void noCompetitionButtonForOtherCountries() {
        assertEquals(View.GONE, start(Locale.US).findViewById(R.id.landrover_header_competition_button).getVisibility());
    }
}
