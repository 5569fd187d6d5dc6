/*
 * Builds the player profile from the Intent that a tap on Evans in the live line-up starts,
 * reusing LineupActivityTest's helper, then checks his name, height and a matches count once the
 * profile feed has answered.
 */
package com.zenbetix.AndroidClient.MatchCentre;

import static com.zenbetix.AndroidClient.MatchCentre.MatchListsTest.shot;
import static com.zenbetix.AndroidClient.MatchCentre.MatchListsTest.text;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.zenbetix.AndroidClient.AppHarness;
import com.zenbetix.AndroidClient.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PlayerProfileActivityTest extends AppHarness {

    @Test
    public void showsThePlayersDetailsAndStats() throws Exception {
        PlayerProfileActivity profile = Robolectric.buildActivity(PlayerProfileActivity.class,
                LineupActivityTest.lineupAndPlayerClick()).setup().get();
        waitFor(profile::canRefresh);
        shot(profile, "player_profile");

        assertEquals("Rhys Evans", text(profile, R.id.player_name));
        assertEquals("1.75m", text(profile, R.id.player_profile_height_value));
        TableLayout stats = profile.findViewById(R.id.player_stats_table);
        // Row 2 (after the header and its splitter): matches in RWC 2011, all RWC and all tests.
        ViewGroup matches = (ViewGroup) stats.getChildAt(2);
        // Column 2 of that row is read as the first of its counts, which is 4.
        assertEquals("4", ((TextView) matches.getChildAt(2)).getText().toString());
    }
}
