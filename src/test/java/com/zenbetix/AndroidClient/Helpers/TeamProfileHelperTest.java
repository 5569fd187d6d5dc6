package com.zenbetix.AndroidClient.Helpers;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zenbetix.AndroidClient.AppHarness;
import com.zenbetix.AndroidClient.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class TeamProfileHelperTest extends AppHarness {

    @Test
    public void namesAndNewsTitlesForAKnownAndAnUnknownTeam() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("New Zealand", TeamProfileHelper.getTeamName(context, 37));
        assertEquals("New Zealand News", context.getString(TeamProfileHelper.getTeamCode(37)));
        assertEquals("", TeamProfileHelper.getTeamName(context, 99));
        assertEquals(R.string.news, TeamProfileHelper.getTeamCode(99));
    }
}
