package com.zenbetix.AndroidClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.pelvonia.android.storageSystem.dataObject.DaPointOfInterest;
import com.pelvonia.android.storageSystem.dataObject.DaPointsOfInterest;
import com.pelvonia.android.storageSystem.dataObject.DataObject;
import com.zenbetix.AndroidClient.feedManager.FeedCursorFactory;
import com.zenbetix.AndroidClient.feedManager.StadiumCursor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class DatabaseTest extends AppHarness {

    private static int count(Cursor cursor) {
        int n = cursor.getCount();
        cursor.close();
        return n;
    }

    @Test
    public void firstStartInstallsTheBundledDatabase() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("storage_db.sqlite").exists());
        StadiumCursor stadiums = FeedCursorFactory.getCursorForStadiums();
        assertEquals(12, stadiums.cursor.getCount());
        stadiums.cursor.moveToFirst();
        assertEquals("Northland Events Centre", stadiums.cursor.getString(StadiumCursor.COLUMN_NAME));
        assertEquals("Whangarei", stadiums.cursor.getString(StadiumCursor.COLUMN_CITY_NAME));
        stadiums.cursor.close();
    }

    @Test
    public void everyCursorQueryRunsOnTheSchema() throws Exception {
        DataObject.getAllIdValues("city", RuntimeEnvironment.getApplication());
        // The bundled fixtures: 13 not started, 34 finished, the live one without its status.
        assertEquals(13, count(FeedCursorFactory.getCursorForFixtures().cursor));
        assertEquals(34, count(FeedCursorFactory.getCursorForResults().cursor));
        assertEquals(0, count(FeedCursorFactory.getCursorForToday().cursor));
        assertEquals(7, count(FeedCursorFactory.getCursorForTeamPoolMatches(37).cursor));
        assertEquals(0, count(FeedCursorFactory.getCursorForPoolMatches("A").cursor)); // no pools before the standings
        assertEquals(8, count(FeedCursorFactory.getCursorForStadiumMatches(2L).cursor));
        assertEquals(20, count(FeedCursorFactory.getCursorForTeamGrid().cursor));
        assertEquals(0, count(FeedCursorFactory.getCursorForNews().cursor));
        assertEquals(0, count(FeedCursorFactory.getCursorForNewsByTeam(37).cursor));
        assertEquals(0, count(FeedCursorFactory.getCursorForVideos().cursor));
        assertEquals(0, count(FeedCursorFactory.getCursorForVideosByType(999999).cursor));
        assertEquals(0, count(FeedCursorFactory.getCursorForMatchLineUp(1)));
        assertEquals(0, count(FeedCursorFactory.getCursorForSquads(1)));
        assertEquals(0, count(FeedCursorFactory.getCursorForPoiWithFilter(1, 1, 46).cursor));
        assertEquals(0, count(FeedCursorFactory.getCursorForPoiByDistance(-36.8f, 174.7f, 5, 1, 0, 0).cursor));
    }

    @Test
    public void upsertInsertsANewKeyAndUpdatesAnExistingOne() throws Exception {
        String place = "[{\"id\":7,\"ctid\":46,\"tpid\":1,\"catid\":2,\"tt\":\"%s\",\"lat\":-36.85,\"lng\":174.76}]";
        assertEquals(1, new DaPointsOfInterest(String.format(place, "Sky Tower"), RuntimeEnvironment.getApplication()).insertOrUpdate());
        assertEquals(0, new DaPointsOfInterest(String.format(place, "Sky Tower, Auckland"), RuntimeEnvironment.getApplication()).insertOrUpdate());
        assertEquals("Sky Tower, Auckland", new DaPointOfInterest(RuntimeEnvironment.getApplication(), 7).getTitle());
        assertEquals(1, count(DataObject.getDatabase().rawQuery("SELECT * FROM pointsofinterest", null)));
    }

    @Test
    public void theDashboardStoresTheLastUpdatedRows() throws Exception {
        Robolectric.setupActivity(DashboardActivity.class);
        Cursor rows = DataObject.getDatabase().rawQuery("SELECT FeedUrl FROM lastupdated ORDER BY FeedUrl", null);
        assertEquals(4, rows.getCount());
        rows.moveToFirst();
        assertNotNull(rows.getString(0));
        rows.close();
    }
}
