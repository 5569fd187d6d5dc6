/*
 * Robolectric tests of the bundled SQLite database and the data objects and cursors built on it.
 * AppHarness clears the shared database handle and makes a new StorageController before each test.
 * Some tests check bundled contents, such as the 12 stadiums; others save sample feeds and read
 * them back through the same classes the app uses.
 */
package com.zenbetix.AndroidClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.pelvonia.android.storageSystem.dataObject.DaLineUp;
import com.pelvonia.android.storageSystem.dataObject.DaLiveHeader;
import com.pelvonia.android.storageSystem.dataObject.DaLiveHeaders;
import com.pelvonia.android.storageSystem.dataObject.DaOfficial;
import com.pelvonia.android.storageSystem.dataObject.DaOfficialMatchDetails;
import com.pelvonia.android.storageSystem.dataObject.DaPointOfInterest;
import com.pelvonia.android.storageSystem.dataObject.DaPointsOfInterest;
import com.pelvonia.android.storageSystem.dataObject.DaScore;
import com.pelvonia.android.storageSystem.dataObject.DaStatistic;
import com.pelvonia.android.storageSystem.dataObject.DaSubstitution;
import com.pelvonia.android.storageSystem.dataObject.DaTeam;
import com.pelvonia.android.storageSystem.dataObject.DaVideoItem;
import com.pelvonia.android.storageSystem.dataObject.DaVideoList;
import com.pelvonia.android.storageSystem.dataObject.DataObject;
import com.zenbetix.AndroidClient.feedManager.FeedCursorFactory;
import com.zenbetix.AndroidClient.feedManager.LineUpCursor;
import com.zenbetix.AndroidClient.feedManager.PointOfInterestCursor;
import com.zenbetix.AndroidClient.feedManager.StadiumCursor;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class DatabaseTest extends AppHarness {

    /**
     * Reads the row count and closes the cursor, so a query can be checked in one expression
     * without leaving it open.
     */
    private static int count(Cursor cursor) {
        int n = cursor.getCount();
        cursor.close();
        return n;
    }

    @Test
    public void firstStartInstallsTheBundledDatabase() throws Exception {
        // The file name matches DatabaseHelper's DATABASE_NAME, so its presence shows the database
        // was installed at start.
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("storage_db.sqlite").exists());
        StadiumCursor stadiums = FeedCursorFactory.getCursorForStadiums();
        // The first row's name and city are read through StadiumCursor's column indexes.
        assertEquals(12, stadiums.cursor.getCount());
        stadiums.cursor.moveToFirst();
        assertEquals("Northland Events Centre", stadiums.cursor.getString(StadiumCursor.COLUMN_NAME));
        assertEquals("Whangarei", stadiums.cursor.getString(StadiumCursor.COLUMN_CITY_NAME));
        stadiums.cursor.close();
    }

    @Test
    public void everyCursorQueryRunsOnTheSchema() throws Exception {
        // Called only for its query, which must not throw on the city table.
        DataObject.getAllIdValues("city", RuntimeEnvironment.getApplication());
        // The bundled fixtures: 13 not started, 34 finished, the live one without its status.
        assertEquals(13, count(FeedCursorFactory.getCursorForFixtures().cursor));
        assertEquals(34, count(FeedCursorFactory.getCursorForResults().cursor));
        assertEquals(0, count(FeedCursorFactory.getCursorForToday().cursor));
        // In the bundled fixtures, team 37 has 7 pool matches and stadium 2 has 8 matches.
        assertEquals(7, count(FeedCursorFactory.getCursorForTeamPoolMatches(37).cursor));
        assertEquals(0, count(FeedCursorFactory.getCursorForPoolMatches("A").cursor)); // no pools before the standings
        assertEquals(8, count(FeedCursorFactory.getCursorForStadiumMatches(2L).cursor));
        assertEquals(20, count(FeedCursorFactory.getCursorForTeamGrid().cursor));
        assertEquals(0, count(FeedCursorFactory.getCursorForNews().cursor));
        assertEquals(0, count(FeedCursorFactory.getCursorForNewsByTeam(37).cursor));
        assertEquals(0, count(FeedCursorFactory.getCursorForVideos().cursor));
        assertEquals(0, count(FeedCursorFactory.getCursorForVideosByType(999999).cursor));
        // Counted and closed once, then queried again to check that moveToFirst on an empty result
        // returns false.
        assertEquals(0, count(FeedCursorFactory.getCursorForMatchLineUp(1)));
        LineUpCursor noLineUp = FeedCursorFactory.getCursorForMatchLineUp(1);
        assertFalse(noLineUp.moveToFirst()); // no first row to read
        noLineUp.close();
        assertEquals(0, count(FeedCursorFactory.getCursorForSquads(1)));
        // The POI queries run on an empty pointsofinterest table, so only their SQL is exercised.
        assertEquals(0, count(FeedCursorFactory.getCursorForPoiWithFilter(1, 1, 46).cursor));
        assertEquals(0, count(FeedCursorFactory.getCursorForPoiByDistance(-36.8f, 174.7f, 5, 1, 0, 0).cursor));
    }

    @Test
    public void upsertInsertsANewKeyAndUpdatesAnExistingOne() throws Exception {
        // One place with id 7; %s takes the title, so the two saves differ only in it.
        String place = "[{\"id\":7,\"ctid\":46,\"tpid\":1,\"catid\":2,\"tt\":\"%s\",\"lat\":-36.85,\"lng\":174.76}]";
        // A new id counts 1.
        assertEquals(1, new DaPointsOfInterest(String.format(place, "Sky Tower"), RuntimeEnvironment.getApplication()).insertOrUpdate());
        // The same id counts 0 and replaces the stored title instead of adding a row, as the next
        // two checks confirm.
        assertEquals(0, new DaPointsOfInterest(String.format(place, "Sky Tower, Auckland"), RuntimeEnvironment.getApplication()).insertOrUpdate());
        assertEquals("Sky Tower, Auckland", new DaPointOfInterest(RuntimeEnvironment.getApplication(), 7).getTitle());
        assertEquals(1, count(DataObject.getDatabase().rawQuery("SELECT * FROM pointsofinterest", null)));
    }

    @Test
    public void poisByDistanceComeNearestFirst() throws Exception {
        // Around 41S a degree of longitude is about 84 km and one of latitude 111 km.
        String places = "[{\"id\":1,\"ctid\":46,\"tpid\":1,\"catid\":2,\"tt\":\"North\",\"lat\":-40.0,\"lng\":174.0},"
                + "{\"id\":2,\"ctid\":46,\"tpid\":1,\"catid\":2,\"tt\":\"East\",\"lat\":-41.0,\"lng\":175.2}]";
        // North is 1 degree of latitude away, about 111 km; East is 1.2 degrees of longitude away,
        // about 1.2 × 84 ≈ 101 km. Comparing raw degrees would put North first, so the assertion
        // holds only if the ordering weighs longitude less than latitude here.
        new DaPointsOfInterest(places, RuntimeEnvironment.getApplication()).insertOrUpdate();
        PointOfInterestCursor nearest = FeedCursorFactory.getCursorForPoiByDistance(-41f, 174f, 2, 0, 0, 0);
        nearest.cursor.moveToFirst();
        // Column 1 of this cursor is the title.
        assertEquals("East", nearest.cursor.getString(1));
        nearest.cursor.close();
    }

    @Test
    public void rowsLoadedByIdKeepWhatWasStored() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new DaLiveHeaders(sample("data/liveheader.json"), context).insertOrUpdate();
        // Match 35 is read back by id after the live header sample was saved.
        assertEquals("55", new DaLiveHeader(context, 35).getMatchMinutes());
        new DaVideoList(sample("gzip/video/type=0/index.json"), context).insertOrUpdate();
        assertNotNull(new DaVideoItem(context, 2001).getPubDateMS());
        // Saving a score loaded from the database keeps the match's statistics.
        new DaScore(sample("gzip/data/match=35/score.json"), context, 35).insertOrUpdate();
        // The round trip of loading by id and saving again is the case under test; the count of 34
        // comes from the sample score feed.
        new DaScore(context, 35).insertOrUpdate();
        assertEquals(34, DaStatistic.getStatisticsForMatch(context, 35).size());
    }

    @Test
    public void lineUpRowsAreFoundByTheirMatch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // One official, id 7, as Referee for match 35.
        new DaOfficialMatchDetails(context, 35, 7, "Referee").insertOrUpdate();
        assertEquals(1, DaOfficial.getOfficialsForMatch(35, context).size());
        // Team 33's profile is stored before match 35's line-up is saved; the first substitution
        // for team 33 is then expected to be player 3305.
        new DaTeam(sample("gzip/data/team=33/profile.json"), context, true).insertOrUpdate();
        new DaLineUp(sample("gzip/data/match=35/lineups.json"), context, 35).insertOrUpdate();
        assertEquals(3305L, (long) DaSubstitution.getSubstitutionsForMatchAndTeam(context, 35, 33).get(0).getPlayerId());
    }

    @Test
    public void theDashboardStoresTheLastUpdatedRows() throws Exception {
        // Starting the dashboard runs onStart's request for the last-updated feed.
        Robolectric.setupActivity(DashboardActivity.class);
        Cursor rows = DataObject.getDatabase().rawQuery("SELECT FeedUrl FROM lastupdated ORDER BY FeedUrl", null);
        // Four rows are expected, and the first holds a feed URL.
        assertEquals(4, rows.getCount());
        rows.moveToFirst();
        assertNotNull(rows.getString(0));
        rows.close();
    }
}
