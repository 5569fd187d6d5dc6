/*
 * Builds SQL text for the local match, team, news, video, player, point-of-interest and stadium
 * tables. Each static method runs its query synchronously through RwcApplication.storageController
 * and wraps the returned Cursor in a typed cursor class. No state is shared between calls, and ids
 * and names are concatenated straight into the SQL. All six match queries select the same nineteen
 * columns in the same order, so each PoolMatchCursor reads the same positions. Line-up and squad
 * methods first look up the match's two team ids, then pass them with the player query to
 * LineUpCursor.
 */
package com.zenbetix.AndroidClient.feedManager;

import android.database.Cursor;

import com.zenbetix.AndroidClient.RwcApplication;
import com.zenbetix.AndroidClient.RwcDateFormat;
import com.pelvonia.android.storageSystem.dataObject.DaVideoList;

import java.text.ParseException;
import java.util.ArrayList;

public class FeedCursorFactory {

	/**
	 * Returns matches with StatusId 4, 15 or 16 whose kick-off date differs from today's date,
	 * oldest first. Today's date is the current time shifted by nzTzOffsetMillis. Unlike
	 * getCursorForToday, it compares against date(KickOffDate) rather than KickOffDateNZ.
	 */
	public static PoolMatchCursor getCursorForFixtures() throws ParseException {
		return new PoolMatchCursor(RwcApplication.storageController.syncDatabaseQuery(
				"SELECT Match._id, team1Score, team2Score,\n"
				+ "Team1._id, Team2._id, Team1.code, Team2.code,\n"
				+ "Team1.KitUrl, Team2.KitUrl, time(KickOffDate), Stage,\n"
				+ "MatchGroup, date(KickOffDate), StatusId,\n"
				+ "Team1ShortDisplayName, Team2ShortDisplayName, MatchNumber,\n"
				+ "Team1KickingScore, Team2KickingScore \n"
				+ "FROM Match\n"
				+ "LEFT OUTER JOIN Team AS Team1\n"
				+ "ON team1_id=Team1._id\n"
				+ "LEFT OUTER JOIN Team AS Team2\n"
				+ "ON team2_id=Team2._id\n"
				+ "WHERE date(KickOffDate) != date('"
				+ RwcDateFormat.longToSqlUtc(RwcApplication.getCurrentTime() + RwcApplication.nzTzOffsetMillis)
				+ "')\n"
				+ "AND StatusId in (4, 15, 16) ORDER BY Match.KickOffDate ASC")
				);
	}


	/**
	 * Uses the same select list and date exclusion as getCursorForFixtures, but keeps only rows
	 * with statusId=1.
	 */
	public static PoolMatchCursor getCursorForResults() throws ParseException {
		return new PoolMatchCursor(RwcApplication.storageController.syncDatabaseQuery(
				"SELECT Match._id, team1Score, team2Score,\n"
				+ "Team1._id, Team2._id, Team1.code, Team2.code,\n"
				+ "Team1.KitUrl, Team2.KitUrl, time(KickOffDate), Stage,\n"
				+ "MatchGroup, date(KickOffDate), StatusId,\n"
				+ "Team1ShortDisplayName, Team2ShortDisplayName, MatchNumber,\n"
				+ "Team1KickingScore, Team2KickingScore \n"
				+ "FROM Match\n"
				+ "LEFT OUTER JOIN Team AS Team1\n"
				+ "ON team1_id=Team1._id\n"
				+ "LEFT OUTER JOIN Team AS Team2\n"
				+ "ON team2_id=Team2._id\n"
				+ "WHERE date(KickOffDate) != date('"
				+ RwcDateFormat.longToSqlUtc(RwcApplication.getCurrentTime() + RwcApplication.nzTzOffsetMillis)
				+ "')\n"
				+ "AND statusId=1 ORDER BY Match.KickOffDate ASC")
				);
	}
	/**
	 * The OR makes the status list independent of the date. A match with StatusId 5 through 13, 17
	 * or 18 is returned even when its KickOffDateNZ falls on another day. Any match whose
	 * KickOffDateNZ date equals the shifted current date is returned whatever its status.
	 */
	public static PoolMatchCursor getCursorForToday() throws ParseException {
		return new PoolMatchCursor(RwcApplication.storageController.syncDatabaseQuery(
				"SELECT Match._id, team1Score, team2Score,\n"
				+ "Team1._id, Team2._id, Team1.code, Team2.code,\n"
				+ "Team1.KitUrl, Team2.KitUrl, time(KickOffDate), Stage,\n"
				+ "MatchGroup, date(KickOffDate), StatusId,\n"
				+ "Team1ShortDisplayName, Team2ShortDisplayName, MatchNumber,\n"
				+ "Team1KickingScore, Team2KickingScore \n"
				+ "FROM Match\n"
				+ "LEFT OUTER JOIN Team AS Team1\n"
				+ "ON team1_id=Team1._id\n"
				+ "LEFT OUTER JOIN Team AS Team2\n"
				+ "ON team2_id=Team2._id\n"
				+ "WHERE date(KickOffDateNZ) = date('"
				+ RwcDateFormat.longToSqlUtc(RwcApplication.getCurrentTime() + RwcApplication.nzTzOffsetMillis)
				+ "') OR StatusId in (5, 6, 7, 8, 9, 10, 11, 12, 13, 17, 18)\n"
				+ "ORDER BY Match.KickOffDate ASC")
				);
	}


	/**
	 * Matches where the team plays on either side, oldest first; teamId is inserted into the SQL
	 * as a number.
	 */
	public static PoolMatchCursor getCursorForTeamPoolMatches(long teamId) {
		return new PoolMatchCursor(RwcApplication.storageController.syncDatabaseQuery(
				"SELECT Match._id, team1Score, team2Score,\n"
				+ "Team1._id, Team2._id, Team1.code, Team2.code,\n"
				+ "Team1.KitUrl, Team2.KitUrl, time(KickOffDate), \n"
				+ "Stage, MatchGroup, date(KickOffDate), StatusId,\n"
				+ "Team1ShortDisplayName, Team2ShortDisplayName, MatchNumber,\n"
				+ "Team1KickingScore, Team2KickingScore \n"
				+ "FROM Match\n"
				+ "LEFT OUTER JOIN Team AS Team1\n"
				+ "ON team1_id=Team1._id\n"
				+ "LEFT OUTER JOIN Team AS Team2\n"
				+ "ON team2_id=Team2._id\n"
				+ "WHERE (team1_id=" + teamId 
				+ " OR team2_id=" + teamId + ")\n"
				+ "ORDER BY Match.KickOffDate ASC")
				);
	}


	/**
	 * Only stage 1 matches are kept, and only Team1's poolName is compared. Single quotes in
	 * poolName are doubled so the SQL string literal stays closed. A null poolName is concatenated
	 * as the text null, giving the condition poolName='null'.
	 */
	public static PoolMatchCursor getCursorForPoolMatches(String poolName) {
		return new PoolMatchCursor(RwcApplication.storageController.syncDatabaseQuery(
				"SELECT Match._id, team1Score, team2Score,\n"
				+ "Team1._id, Team2._id, Team1.code, Team2.code,\n"
				+ "Team1.KitUrl, Team2.KitUrl, time(KickOffDate), \n"
				+ "Stage, MatchGroup, date(KickOffDate), StatusId,\n"
				+ "Team1ShortDisplayName, Team2ShortDisplayName, MatchNumber,\n"
				+ "Team1KickingScore, Team2KickingScore \n"
				+ "FROM Match\n"
				+ "LEFT OUTER JOIN Team AS Team1\n"
				+ "ON team1_id=Team1._id\n"
				+ "LEFT OUTER JOIN Team AS Team2\n"
				+ "ON team2_id=Team2._id\n"
				+ "WHERE stage=1\n"
				+ "AND Team1.poolName='" 
				+ (poolName == null ? null : poolName.replace("'", "''")) + "'\n"
				+ "ORDER BY Match.KickOffDate ASC")
				);
	}

	/**
	 * stadiumId is boxed. A null value becomes Stadium_id=null, which in SQL matches no row.
	 */
	public static PoolMatchCursor getCursorForStadiumMatches(Long stadiumId) {
		return new PoolMatchCursor(RwcApplication.storageController.syncDatabaseQuery(
				"SELECT Match._id, team1Score, team2Score,\n"
				+ "Team1._id, Team2._id, Team1.code, Team2.code,\n"
				+ "Team1.KitUrl, Team2.KitUrl, time(KickOffDate), \n"
				+ "Stage, MatchGroup, date(KickOffDate), StatusId,\n"
				+ "Team1ShortDisplayName, Team2ShortDisplayName, MatchNumber,\n"
				+ "Team1KickingScore, Team2KickingScore \n"				
				+ "FROM Match\n"
				+ "LEFT OUTER JOIN Team AS Team1\n"
				+ "ON team1_id=Team1._id\n"
				+ "LEFT OUTER JOIN Team AS Team2\n"
				+ "ON team2_id=Team2._id\n"
				+ "WHERE Stadium_id=" + stadiumId + "\n"
				+ "ORDER BY Match.KickOffDate ASC")
				);
	}


	/**
	 * One row per team, ordered alphabetically by Code, for the TeamGridCursor.
	 */
	public static TeamGridCursor getCursorForTeamGrid() throws ParseException {
		return new TeamGridCursor(RwcApplication.storageController.syncDatabaseQuery(
				"SELECT _id, Code, LogoUrl,Name\n"
						+ "FROM team ORDER BY Code ASC")
						);
	}


	/**
	 * All news items, newest first by PublishedDateTime; the millisecond column
	 * PublishedDateTimeMS is selected but not used for ordering.
	 */
	public static NewsItemCursor getCursorForNews() {
		return new NewsItemCursor(RwcApplication.storageController.syncDatabaseQuery(
				"SELECT _id, Title, Summary, PublishedDateTime,\n"
				+ "PhotoUrl, Caption, HtmlText, Team_id,\n"
				+ "Copyright, ArticleUrl, PublishedDateTimeMS\n"
				+ "FROM newsitem\n"
				+ "ORDER BY PublishedDateTime DESC")
				);
	}


	/**
	 * Same columns and ordering as getCursorForNews, restricted to a single team_id.
	 */
	public static NewsItemCursor getCursorForNewsByTeam(long teamId) {
		return new NewsItemCursor(RwcApplication.storageController.syncDatabaseQuery(
				"SELECT _id, Title, Summary, PublishedDateTime,\n"
				+ "PhotoUrl, Caption, HtmlText, Team_id,\n"
				+ "Copyright, ArticleUrl, PublishedDateTimeMS\n"
				+ "FROM newsitem\n"
				+ "WHERE team_id=" + teamId + "\n"
				+ "ORDER BY PublishedDateTime DESC")
				);
	}


	/**
	 * All videos, newest first by PubDate, in the column order VideoItemCursor receives from every
	 * video query here.
	 */
	public static VideoItemCursor getCursorForVideos() {
		return new VideoItemCursor(RwcApplication.storageController.syncDatabaseQuery(
				"SELECT _id, Type, Title,\n"
				+ "Description, Copyright, PubDate, VideoHiUrl, VideoLoUrl, ImageUrl, \n"
				+ "Match_id, PubDateMS\n"
				+ "FROM video\n"
				+ "ORDER BY PubDate DESC")
				);
	}


	public static VideoItemCursor getCursorForVideosByType(long videoType) {
		// CATEGORY_MATCH_HIGHLIGHTS selects the combined set of types 10003 and 10004
		if (videoType != DaVideoList.CATEGORY_MATCH_HIGHLIGHTS) {
			// Every category other than match highlights maps to a single Type value.
			return new VideoItemCursor(RwcApplication.storageController.syncDatabaseQuery(
					"SELECT _id, Type, Title,\n"
					+ "Description, Copyright, PubDate, VideoHiUrl, VideoLoUrl, ImageUrl, \n"
					+ "Match_id, PubDateMS\n"
					+ "FROM video\n"
					+ "WHERE Type=" + videoType + "\n"
					+ "ORDER BY PubDate DESC")
					);
		} else {
			return new VideoItemCursor(RwcApplication.storageController.syncDatabaseQuery(
					"SELECT _id, Type, Title,\n"
					+ "Description, Copyright, PubDate, VideoHiUrl, VideoLoUrl, ImageUrl, \n"
					+ "Match_id, PubDateMS\n"
					+ "FROM video\n"
					+ "WHERE Type IN (10003,10004)\n"					
					+ "\nORDER BY PubDate DESC")
					);
		}
	}


	/**
	 * Returns null when no match row has this id. The first query's cursor is closed on both
	 * branches. The player query is a UNION of two halves: home-team players and away-team
	 * players. Each half left-joins that player's substitution and card rows for the same match
	 * and drops detail rows whose player is missing. UNION removes identical rows. ORDER BY 1, 10
	 * DESC sorts the whole result by Position, then by cardType in descending order.
	 */
	public static LineUpCursor getCursorForMatchLineUp(long matchId) {
		Cursor teamIdCursor = RwcApplication.storageController.syncDatabaseQuery(
				"SELECT Team1_id, Team2_id FROM match WHERE _id=" + matchId);
		LineUpCursor resultCursor = null;
		if (teamIdCursor.moveToFirst()) {
			Long homeTeamId = teamIdCursor.getLong(0);
			Long awayTeamId = teamIdCursor.getLong(1);
			// The team ids are already read, so this cursor is closed before the second query
			// runs.
			teamIdCursor.close();
			resultCursor = new LineUpCursor(
					RwcApplication.storageController.syncDatabaseQuery(
							"SELECT pmd1.Position,\n"
							+ "pl1._id, pl1.FirstName, pl1.LastName, pmd1.Jersey, pl1.Team_id,\n"
							+ "pl1.photographUrl, pl1.PositionCode, sub1.Event, cd1.cardType,\n"
							+ "pmd1.Sinbin\n"
							+ "FROM playermatchdetail as pmd1\n"
							+ "LEFT JOIN player as pl1\n"
							+ "ON pmd1.Player_id=pl1._id\n"
							+ "LEFT JOIN substitution as sub1\n"
							+ "ON pmd1.Player_id=sub1.Player_id\n"
							+ "AND pmd1.Match_id=sub1.Match_id\n"
							+ "LEFT JOIN card as cd1\n"
							+ "ON pmd1.Player_id=cd1.Player_id\n"
							+ "AND cd1.Match_id=pmd1.Match_id\n"
							+ "JOIN match\n"
							+ "WHERE match._id=" + matchId + "\n" 
							+ "AND pl1.Team_id=match.Team1_id\n"
							+ "AND pl1._id is not null\n"
							+ "UNION\n"
							+ "SELECT pmd2.Position,\n"
							+ "pl2._id, pl2.FirstName, pl2.LastName, pmd2.Jersey, pl2.Team_id,\n"
							+ "pl2.photographUrl, pl2.PositionCode, sub2.Event, cd2.cardType,\n"
							+ "pmd2.Sinbin\n"
							+ "FROM playermatchdetail as pmd2\n"
							+ "LEFT JOIN player as pl2\n"
							+ "ON pmd2.Player_id=pl2._id\n"
							+ "LEFT JOIN substitution as sub2\n"
							+ "ON pmd2.Player_id=sub2.Player_id\n"
							+ "AND pmd2.Match_id=sub2.Match_id\n"
							+ "LEFT JOIN card as cd2\n"
							+ "ON pmd2.Player_id=cd2.Player_id\n"
							+ "AND cd2.Match_id=pmd2.Match_id\n"
							+ "JOIN match\n"
							+ "WHERE match._id=" + matchId + "\n" 
							+ "AND pl2.Team_id=match.Team2_id\n"
							+ "AND pl2._id is not null\n"
							+ "GROUP BY 1\n"
							+ "ORDER BY 1, 10 DESC"),
							homeTeamId, awayTeamId);
		} else {
			// No match row: the cursor is closed here and null is returned.
			teamIdCursor.close();
		}
		return resultCursor;
	}

	/**
	 * Lists every player of both teams with HasLeftTournament=0, regardless of match details.
	 * Constants fill the position, jersey, event and card columns, giving the same eleven-column
	 * layout as getCursorForMatchLineUp. PlayerOrder takes the eleventh slot, where the line-up
	 * query has Sinbin. The trailing ORDER BY PlayerOrder sorts the combined UNION. Returns null
	 * if the match id is not found.
	 */
	public static LineUpCursor getCursorForSquads(long matchId) {
		Cursor teamIdCursor = RwcApplication.storageController.syncDatabaseQuery(
				"SELECT Team1_id, Team2_id FROM match WHERE _id=" + matchId);
		LineUpCursor resultCursor = null;
		if (teamIdCursor.moveToFirst()) {
			Long homeTeamId = teamIdCursor.getLong(0);
			Long awayTeamId = teamIdCursor.getLong(1);
			teamIdCursor.close();
			resultCursor = new LineUpCursor(

					RwcApplication.storageController.syncDatabaseQuery(
							"SELECT 0,\n"
							+ "player._id, FirstName, LastName, 0, Team_id,\n"
							+ "photographUrl, PositionCode, '', 0, PlayerOrder\n"
							+ "FROM player, match\n"
							+ "WHERE match._id=" + matchId + "\n" 
							+ "AND Team_id=match.Team1_id\n"
               + " AND HasLeftTournament=0\n"  
							+ "UNION\n"
							+ "SELECT 0,\n"
							+ "player._id, FirstName, LastName, 0, Team_id,\n"
							+ "photographUrl, PositionCode, '', 0, PlayerOrder\n"
							+ "FROM player, match\n"
							+ "WHERE match._id=" + matchId + "\n" 
							+ "AND Team_id=match.Team2_id\n"
              + " AND HasLeftTournament=0\n"						
							+ "ORDER BY PlayerOrder\n"),

							homeTeamId, awayTeamId);
		} else {
			teamIdCursor.close();
		}
		return resultCursor;
	}

	/**
	 * Returns points of interest, filtered by each of the ids that is not 0.
	 */
	public static PointOfInterestCursor getCursorForPoiWithFilter(int typeId, int categoryId, int cityId) {
		// Each non-zero id adds one equality condition. When all three are 0 the list stays empty,
		// makeWhereStatement returns an empty string, and every point of interest is returned.
		ArrayList<String> whereStatementParts = new ArrayList<String>();
		if (cityId != 0) {
			whereStatementParts.add("City_id=" + cityId);
		}		

		if (typeId != 0) {
			whereStatementParts.add("TypeId=" + typeId);
		}
		if (categoryId != 0) {
			whereStatementParts.add("CategoryId=" + categoryId);
		}			

		return new PointOfInterestCursor(RwcApplication.storageController.syncDatabaseQuery(
				"SELECT _id, Title, ShortDescription, Location, Latitude, Longitude, "
				+ "Image7, TypeId \n"
				
								
				+ "FROM pointsofinterest\n"
				+ makeWhereStatement(whereStatementParts))
				);
	}

	/**
	 * This method will return geographical points close in the vicinity of the
	 * provided lat and long, widening the search area until at least atLeast points
	 * are found or the maximum range is reached.
	 * @param lat
	 * @param lng
	 * @param atLeast
	 * @return A cursor for collections of geographical points, or null if the
	 * position lies outside the supported area.
	 */
	public static PointOfInterestCursor getCursorForPoiByDistance(float lat, float lng, int atLeast,
			int typeId, int categoryId, int cityId) {

		// Positions outside latitude -48 to -34 or longitude 166 to 180 return null without
		// touching the database.
		if (lat < -48 || lat > -34 || lng < 166 || lng > 180) {
			return null;
		}
		// The increment runs before the first query, so the first box is 4 degrees wide in
		// longitude. The latitude half-height is range/1.41, about 2.84 at range 4. The loop
		// widens by one degree until the count reaches atLeast or the range reaches 14, so it runs
		// at most eleven count queries.
		float nearbyRangeDegrees = 3;
		ArrayList<String> whereStatementParts = new ArrayList<String>();
		int rows = 0;

		do {
			nearbyRangeDegrees++;
			// Clearing replaces the previous box. After the loop the list holds only the last
			// box's four bounds, and the final query reuses them.
			whereStatementParts.clear();

			whereStatementParts.add("Longitude<" + (lng + nearbyRangeDegrees));
			whereStatementParts.add("Longitude>" + (lng - nearbyRangeDegrees));
			whereStatementParts.add("Latitude<" + (lat + nearbyRangeDegrees/1.41f));
			whereStatementParts.add("Latitude>" + (lat - nearbyRangeDegrees/1.41f));
			// This count covers only the box, because the city, type and category filters are
			// added after the loop. The final filtered result can therefore hold fewer than
			// atLeast rows.
			Cursor poiCountCursor = RwcApplication.storageController.syncDatabaseQuery(
					"SELECT count(*) FROM pointsofinterest\n"
					+ makeWhereStatement(whereStatementParts));
			// Reset so an empty count cursor counts as zero rows rather than keeping the previous
			// iteration's count.
			rows = 0;
			if (poiCountCursor.moveToFirst()) {
				rows = poiCountCursor.getInt(0);
			}
			poiCountCursor.close();
		} while (rows < atLeast && nearbyRangeDegrees < 14);

		// Filters are appended after the four box bounds, so they narrow the last box chosen by
		// the loop.
		if (cityId != 0) {
			whereStatementParts.add("City_id=" + cityId);
		}
		if (typeId != 0) {
			whereStatementParts.add("TypeId=" + typeId);
		}		
		if (categoryId != 0) {
			whereStatementParts.add("CategoryId=" + categoryId);
		}

		// The ninth column is a squared distance with the longitude difference divided by 1.41.
		// This matches the box shape above. ORDER BY 9 refers to that column by position and puts
		// the nearest points first, so it must stay ninth.
		return new PointOfInterestCursor(RwcApplication.storageController.syncDatabaseQuery(
				"SELECT _id, Title, ShortDescription, Location, Latitude, Longitude, "
				+ "Image7, TypeId,\n"
				+ "(Latitude- " + lat +")*(Latitude- " + lat + ")\n"
				+ "+(Longitude- " + lng + ")*(Longitude- " + lng +")/1.41/1.41\n"
				+ "FROM pointsofinterest\n"
				+ makeWhereStatement(whereStatementParts)
				+ "\nORDER BY 9")
				);
	}	
	/**
	 * The first part gets a WHERE prefix and later parts are joined with AND. Parts are not
	 * parenthesized, so a part containing OR would bind with its neighbours. Example:
	 * ["City_id=2", "TypeId=5"] gives "WHERE City_id=2 AND TypeId=5". An empty list gives "".
	 */
	private static String makeWhereStatement(
			ArrayList<String> whereStatementParts) {
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < whereStatementParts.size(); i++) {
			if (i == 0) {
				result.append("WHERE ");
			} else {
				result.append(" AND ");
			}
			result.append(whereStatementParts.get(i));
		}
		return result.toString(); 
	}
	/**
	 * Joins each stadium to its city by City_id, so stadiums without a matching city row are left
	 * out. Rows are ordered by RegionId. Both the stadium and the city coordinates are selected.
	 */
	public static StadiumCursor getCursorForStadiums() {
		return new StadiumCursor(RwcApplication.storageController.syncDatabaseQuery(
				"SELECT Stadium._id, Title, City.Name, Image1Url, City_id,\n" +
				"Stadium.Latitude, Stadium.Longitude, City.Latitude, City.Longitude\n" +
				"FROM stadium, city\n" +
				"WHERE City_id=city._id\n" +
				"ORDER BY RegionId")
				);	
	}
}
