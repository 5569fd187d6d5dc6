/*
 * Robolectric tests of application start-up and the dashboard. They cover the statics the
 * application sets, the tile-to-section mapping, the one-time offline warning and the end of a
 * visit once screens stop. Each test relies on AppHarness having reset the warning flag and the
 * activity count first.
 */
package com.zenbetix.AndroidClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.zenbetix.AndroidClient.FanZone.FanZoneHomeActivity;
import com.zenbetix.AndroidClient.MatchCentre.MatchCentreActivity;
import com.zenbetix.AndroidClient.MatchCentre.TeamsGridActivity;
import com.zenbetix.AndroidClient.News.NewsActivity;
import com.zenbetix.AndroidClient.Tournament.TournamentCentreActivity;
import com.zenbetix.AndroidClient.Video.VideosActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class DashboardTest extends AppHarness {

    @Test
    public void appStartsAndDashboardOpens() {
        // These fields are filled during application start, before any activity is built.
        assertTrue(RuntimeEnvironment.getApplication() instanceof RwcApplication);
        assertNotNull(RwcApplication.storageController);
        assertNotNull(RwcApplication.rwcBold);
        assertNotNull(RwcApplication.rwcRegular);
        assertNotNull(RwcApplication.queuedAsyncHttpRequestManager);
        assertNotNull(RwcApplication.analytics);

        DashboardActivity dashboard = Robolectric.setupActivity(DashboardActivity.class);
        assertEquals("Match Centre", ((android.widget.TextView) dashboard.findViewById(R.id.match_centre)).getText().toString());
    }

    @Test
    public void eachTileStartsItsSection() {
        // The two arrays are read in step, so the tile at each index must match the section at the
        // same index.
        int[] tiles = { R.id.match_centre, R.id.news, R.id.videos, R.id.teams, R.id.tournament, R.id.fan_zone };
        Class<?>[] sections = { MatchCentreActivity.class, NewsActivity.class, VideosActivity.class,
                TeamsGridActivity.class, TournamentCentreActivity.class, FanZoneHomeActivity.class };
        DashboardActivity dashboard = Robolectric.setupActivity(DashboardActivity.class);
        for (int i = 0; i < tiles.length; i++) {
            dashboard.findViewById(tiles[i]).performClick();
            // Each click starts one activity, so the next started intent belongs to this tile.
            Intent started = shadowOf(dashboard).getNextStartedActivity();
            assertEquals(sections[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void offlineWarningShowsOnceWithoutNetwork() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the connection check reads as offline.
        shadowOf(cm).setActiveNetworkInfo(null);

        Robolectric.buildActivity(DashboardActivity.class).setup();
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(warning);
        assertTrue(warning.isShowing());
        warning.dismiss();

        // A second dashboard in the same process shows nothing new, so the latest dialog is still
        // the dismissed one.
        Robolectric.buildActivity(DashboardActivity.class).setup();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A list screen with nothing but the base class's behaviour. */
    public static class ListScreen extends BaseListActivity {}

    @Test
    public void aScreenPausedAndResumedEndsTheVisitWhenItStops() {
        // After pause, resume, pause and stop, no visit may remain active, both for this
        // BaseActivity screen and, below, for a BaseListActivity one.
        Robolectric.buildActivity(DashboardActivity.class).setup().pause().resume().pause().stop();
        assertFalse(RwcApplication.isVisitActive());
        Robolectric.buildActivity(ListScreen.class).setup().pause().resume().pause().stop();
        assertFalse(RwcApplication.isVisitActive());
    }

    @Test
    public void noWarningWithNetwork() {
        Robolectric.setupActivity(DashboardActivity.class);
        // With Robolectric's default connected network, no dialog is created at all.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
