/*
 * Wraps a lineup query result as a two-team cursor in which each row pairs one home player with
 * one away player, exposing 22 columns: home fields at 0 to 10 and away fields at 11 to 21. The
 * constructor reads the whole source cursor once into parallel per-field string lists, one set per
 * team. It then pads both sets so the on-pitch players (position below 16) end on the same row and
 * both teams have the same row count. After that, every getter reads those lists at rowPosition
 * and parses numbers back on demand, while the move methods change only rowPosition.
 */
package com.zenbetix.AndroidClient.feedManager;

import android.content.ContentResolver;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;

public class LineUpCursor implements Cursor {

	/**
	 * Output column indexes; getColumnCount reports 22, matching 0 through 21.
	 */
	public static final int COLUMN_HOME_POSITION = 0;
	public static final int COLUMN_HOME_PLAYER_ID = 1;
	public static final int COLUMN_HOME_PLAYER_FIRST_NAME = 2;
	public static final int COLUMN_HOME_PLAYER_LAST_NAME = 3;
	public static final int COLUMN_HOME_PLAYER_JERSEY_NUMBER = 4;
	public static final int COLUMN_HOME_TEAM_ID = 5;
	public static final int COLUMN_HOME_PHOTOGRAPH_URL = 6;
	public static final int COLUMN_HOME_POSITION_CODE = 7;
	public static final int COLUMN_HOME_EVENT = 8;
	public static final int COLUMN_HOME_CARD_TYPE = 9;
	public static final int COLUMN_HOME_SINBIN = 10;
	public static final int COLUMN_AWAY_POSITION = 11;
	public static final int COLUMN_AWAY_PLAYER_ID = 12;
	public static final int COLUMN_AWAY_PLAYER_FIRST_NAME = 13;
	public static final int COLUMN_AWAY_PLAYER_LAST_NAME = 14;
	public static final int COLUMN_AWAY_PLAYER_JERSEY_NUMBER = 15;
	public static final int COLUMN_AWAY_TEAM_ID = 16;
	public static final int COLUMN_AWAY_PHOTOGRAPH_URL = 17;
	public static final int COLUMN_AWAY_POSITION_CODE = 18;
	public static final int COLUMN_AWAY_EVENT = 19;
	public static final int COLUMN_AWAY_CARD_TYPE = 20;
	public static final int COLUMN_AWAY_SINBIN = 21;

	/**
	 * Column indexes of the source cursor, which has the same layout as the home half of the
	 * output, so the home constants are reused for reading it.
	 */
	private static final int COLUMN_POSITION = COLUMN_HOME_POSITION;
	private static final int COLUMN_PLAYER_ID = COLUMN_HOME_PLAYER_ID;
	private static final int COLUMN_PLAYER_FIRST_NAME = COLUMN_HOME_PLAYER_FIRST_NAME;
	private static final int COLUMN_PLAYER_LAST_NAME = COLUMN_HOME_PLAYER_LAST_NAME;
	private static final int COLUMN_PLAYER_JERSEY_NUMBER = COLUMN_HOME_PLAYER_JERSEY_NUMBER;
	private static final int COLUMN_TEAM_ID = COLUMN_HOME_TEAM_ID;
	private static final int COLUMN_PHOTOGRAPH_URL = COLUMN_HOME_PHOTOGRAPH_URL;
	private static final int COLUMN_POSITION_CODE = COLUMN_HOME_POSITION_CODE;
	private static final int COLUMN_EVENT = COLUMN_HOME_EVENT;
	private static final int COLUMN_CARD_TYPE = COLUMN_HOME_CARD_TYPE;
	private static final int COLUMN_SINBIN  = COLUMN_HOME_SINBIN;

	/**
	 * Output row count, equal to the length of every list once extractValuesFromCursor has padded
	 * them.
	 */
	private int size;
	/**
	 * Kept after construction only for close, deactivate and isClosed; no getter reads it again.
	 */
	private Cursor cursor;
	private long homeTeamId;
	private long awayTeamId;

	/**
	 * Home fields, one list per field and all of one length; index i of each list is output row i.
	 * Numbers are stored as their decimal strings and null marks a blank padded cell.
	 */
	private ArrayList<String> homePositions = new ArrayList<String>();
	private ArrayList<String> homePlayerIds = new ArrayList<String>();
	private ArrayList<String> homePlayerFirstNames = new ArrayList<String>();
	private ArrayList<String> homePlayerLastNames = new ArrayList<String>();
	private ArrayList<String> homePlayerJerseyNumbers = new ArrayList<String>();
	private ArrayList<String> homePhotographUrls = new ArrayList<String>();
	private ArrayList<String> homePositionCodes = new ArrayList<String>();
	private ArrayList<String> homeEvents = new ArrayList<String>();
	private ArrayList<String> homeCardTypes = new ArrayList<String>();
	private ArrayList<String> homeSinbins = new ArrayList<String>();

	/**
	 * Away fields, kept aligned with each other and, after padding, with the home lists.
	 */
	private ArrayList<String> awayPositions = new ArrayList<String>();
	private ArrayList<String> awayPlayerIds = new ArrayList<String>();
	private ArrayList<String> awayPlayerFirstNames = new ArrayList<String>();
	private ArrayList<String> awayPlayerLastNames = new ArrayList<String>();
	private ArrayList<String> awayPlayerJerseyNumbers = new ArrayList<String>();
	private ArrayList<String> awayPhotographUrls = new ArrayList<String>();
	private ArrayList<String> awayPositionCodes = new ArrayList<String>();
	private ArrayList<String> awayEvents = new ArrayList<String>();
	private ArrayList<String> awayCardTypes = new ArrayList<String>();
	private ArrayList<String> awaySinbins = new ArrayList<String>();

	/**
	 * Current output row: -1 means before the first row and size means after the last, since the
	 * move methods clamp to these two values.
	 */
	private int rowPosition = -1;
	/**
	 * Row at which substitutes start for both teams, or -1; set once in extractValuesFromCursor.
	 */
	private int firstOffPitch;

	public LineUpCursor(Cursor cursor, long homeTeamId, long awayTeamId) {
		this.cursor = cursor;
		this.homeTeamId = homeTeamId;
		this.awayTeamId = awayTeamId;
		// All reading and padding happens here, so the source cursor is left past its last row and
		// this cursor still starts before its first row.
		extractValuesFromCursor();
	}

	/**
	 * Walks every source row and files it by team id. A row matching homeTeamId goes to the home
	 * lists, otherwise one matching awayTeamId goes to the away lists, and any other row is
	 * dropped. If both ids are equal, every matching row goes to home.
	 */
	private void extractValuesFromCursor() {
		int homeFirstEmpty = 0;
		int awayFirstEmpty = 0;

		if (cursor.moveToFirst()) {
			do {
				if (cursor.getLong(COLUMN_TEAM_ID) == homeTeamId) {
					// Integers are kept as strings by concatenation, so the numeric getters parse
					// them back; strings from the source are stored as they are, null included.
					homePositions.add("" + cursor.getInt(COLUMN_POSITION));
					homePlayerIds.add("" + cursor.getLong(COLUMN_PLAYER_ID));
					homePlayerFirstNames.add(cursor.getString(COLUMN_PLAYER_FIRST_NAME));
					homePlayerLastNames.add(cursor.getString(COLUMN_PLAYER_LAST_NAME));
					homePlayerJerseyNumbers.add("" + cursor.getInt(COLUMN_PLAYER_JERSEY_NUMBER));
					homePhotographUrls.add(cursor.getString(COLUMN_PHOTOGRAPH_URL));
					homePositionCodes.add(cursor.getString(COLUMN_POSITION_CODE));
					homeEvents.add(cursor.getString(COLUMN_EVENT));
					homeCardTypes.add("" + cursor.getInt(COLUMN_CARD_TYPE));
					homeSinbins.add("" + cursor.getInt(COLUMN_SINBIN));
				} else if (cursor.getLong(COLUMN_TEAM_ID) == awayTeamId) {
					awayPositions.add("" + cursor.getInt(COLUMN_POSITION));
					awayPlayerIds.add("" + cursor.getLong(COLUMN_PLAYER_ID));
					awayPlayerFirstNames.add(cursor.getString(COLUMN_PLAYER_FIRST_NAME));
					awayPlayerLastNames.add(cursor.getString(COLUMN_PLAYER_LAST_NAME));
					awayPlayerJerseyNumbers.add("" + cursor.getInt(COLUMN_PLAYER_JERSEY_NUMBER));
					awayPhotographUrls.add(cursor.getString(COLUMN_PHOTOGRAPH_URL));
					awayPositionCodes.add(cursor.getString(COLUMN_POSITION_CODE));
					awayEvents.add(cursor.getString(COLUMN_EVENT));
					awayCardTypes.add("" + cursor.getInt(COLUMN_CARD_TYPE));
					awaySinbins.add("" + cursor.getInt(COLUMN_SINBIN));
				}
			} while (cursor.moveToNext());
		}

		// Find the first player of each team whose position is 16 or above (off the pitch)
		while (homeFirstEmpty < homePositions.size() && Integer.parseInt(homePositions.get(homeFirstEmpty)) < 16) {
			// Only the leading run counts: the scan stops at the first position of 16 or more, so
			// the source row order decides where substitutes begin.
			homeFirstEmpty++;
		}

		while (awayFirstEmpty < awayPositions.size() && Integer.parseInt(awayPositions.get(awayFirstEmpty)) < 16) {
			awayFirstEmpty++;
		}

		// Pad the shorter on-pitch list with empty rows so both teams' substitutes start on the same row
		if (homeFirstEmpty < awayFirstEmpty) {
			// Blank rows are inserted at the end of the on-pitch block with position 15, which is
			// below 16, so they count as on the pitch. For example, home 13 on the pitch and away
			// 15 gives home inserts at indexes 13 and 14, and home substitutes then start at row
			// 15 too. Every list gets the same insert so the lists stay aligned.
			do {
				homePositions.add(homeFirstEmpty, "15");
				homePlayerIds.add(homeFirstEmpty, null);
				homePlayerFirstNames.add(homeFirstEmpty, null);
				homePlayerLastNames.add(homeFirstEmpty, null);
				homePlayerJerseyNumbers.add(homeFirstEmpty, null);
				homePhotographUrls.add(homeFirstEmpty, null);
				homePositionCodes.add(homeFirstEmpty, null);
				homeEvents.add(homeFirstEmpty, null);
				homeCardTypes.add(homeFirstEmpty, null);
				homeSinbins.add(homeFirstEmpty, null);
				
				homeFirstEmpty++;
			} while (homeFirstEmpty < awayFirstEmpty);
		} else if (awayFirstEmpty < homeFirstEmpty) {
			// The same padding, mirrored for the away lists when home has more on-pitch rows.
			do {
				awayPositions.add(awayFirstEmpty, "15");
				awayPlayerIds.add(awayFirstEmpty, null);
				awayPlayerFirstNames.add(awayFirstEmpty, null);
				awayPlayerLastNames.add(awayFirstEmpty, null);
				awayPlayerJerseyNumbers.add(awayFirstEmpty, null);
				awayPhotographUrls.add(awayFirstEmpty, null);
				awayPositionCodes.add(awayFirstEmpty, null);
				awayEvents.add(awayFirstEmpty, null);
				awayCardTypes.add(awayFirstEmpty, null);
				awaySinbins.add(awayFirstEmpty, null);

				awayFirstEmpty++;
			} while (awayFirstEmpty < homeFirstEmpty);
		}

		// After padding, homeFirstEmpty equals awayFirstEmpty. It becomes firstOffPitch only if
		// the home lists hold rows beyond it, so with no home substitutes it is -1 even when away
		// has some.
		if (homeFirstEmpty < homePositions.size()) {
			firstOffPitch = homeFirstEmpty;
		} else {
			firstOffPitch = -1;
		}

		// Pad the end so both teams have the same number of rows
		if (homePositions.size() < awayPositions.size()) {
			// Trailing rows are null in every field, position included, unlike the 15 used for
			// on-pitch padding; for example, home 18 rows and away 20 adds two null home rows.
			do {
				homePositions.add(null);
				homePlayerIds.add(null);
				homePlayerFirstNames.add(null);
				homePlayerLastNames.add(null);
				homePlayerJerseyNumbers.add(null);
				homePhotographUrls.add(null);
				homePositionCodes.add(null);
				homeEvents.add(null);
				homeCardTypes.add(null);
				homeSinbins.add(null);
			} while (homePositions.size() < awayPositions.size());
		} else if (awayPositions.size() < homePositions.size()) {
			do {
				awayPositions.add(null);
				awayPlayerIds.add(null);
				awayPlayerFirstNames.add(null);
				awayPlayerLastNames.add(null);
				awayPlayerJerseyNumbers.add(null);
				awayPhotographUrls.add(null);
				awayPositionCodes.add(null);
				awayEvents.add(null);
				awayCardTypes.add(null);
				awaySinbins.add(null);
			} while (awayPositions.size() < homePositions.size());
		}

		// Both sides now have the same length, so the home size is the row count.
		size = homePositions.size();
	}

	/**
	 * Maps an output column to its list and reads it at rowPosition. The two team id columns
	 * return the constructor's ids on every row, padded ones included, and never read rowPosition.
	 * Every other column throws IndexOutOfBoundsException from ArrayList.get when rowPosition is
	 * -1 or size. An index outside 0 to 21 yields null.
	 */
	private String getColumnAsString(int columnIndex) {
		String column = null;

		switch (columnIndex) {
		case COLUMN_HOME_POSITION:
			column = homePositions.get(rowPosition);
			break;
		case COLUMN_HOME_PLAYER_ID:
			column = homePlayerIds.get(rowPosition);
			break;
		case COLUMN_HOME_PLAYER_FIRST_NAME:
			column = homePlayerFirstNames.get(rowPosition);
			break;
		case COLUMN_HOME_PLAYER_LAST_NAME:
			column = homePlayerLastNames.get(rowPosition);
			break;
		case COLUMN_HOME_PLAYER_JERSEY_NUMBER:
			column = homePlayerJerseyNumbers.get(rowPosition);
			break;
		case COLUMN_HOME_TEAM_ID:
			column = "" + homeTeamId;
			break;
		case COLUMN_HOME_PHOTOGRAPH_URL:
			column = homePhotographUrls.get(rowPosition);
			break;
		case COLUMN_HOME_POSITION_CODE:
			column = homePositionCodes.get(rowPosition);
			break;
		case COLUMN_HOME_EVENT:
			column = homeEvents.get(rowPosition);
			break;
		case COLUMN_HOME_CARD_TYPE:
			column = homeCardTypes.get(rowPosition);
			break;
		case COLUMN_HOME_SINBIN:
			column = homeSinbins.get(rowPosition);
			break;
		case COLUMN_AWAY_POSITION:
			column = awayPositions.get(rowPosition);
			break;
		case COLUMN_AWAY_PLAYER_ID:
			column = awayPlayerIds.get(rowPosition);
			break;
		case COLUMN_AWAY_PLAYER_FIRST_NAME:
			column = awayPlayerFirstNames.get(rowPosition);
			break;
		case COLUMN_AWAY_PLAYER_LAST_NAME:
			column = awayPlayerLastNames.get(rowPosition);
			break;
		case COLUMN_AWAY_PLAYER_JERSEY_NUMBER:
			column = awayPlayerJerseyNumbers.get(rowPosition);
			break;
		case COLUMN_AWAY_TEAM_ID:
			column = "" + awayTeamId;
			break;
		case COLUMN_AWAY_PHOTOGRAPH_URL:
			column = awayPhotographUrls.get(rowPosition);
			break;
		case COLUMN_AWAY_POSITION_CODE:
			column = awayPositionCodes.get(rowPosition);
			break;
		case COLUMN_AWAY_EVENT:
			column = awayEvents.get(rowPosition);
			break;
		case COLUMN_AWAY_CARD_TYPE:
			column = awayCardTypes.get(rowPosition);
			break;
		case COLUMN_AWAY_SINBIN:
			column = awaySinbins.get(rowPosition);
			break;
		}

		return column;
	}


	/**
	 * Closes the wrapped cursor; the copied lists stay readable because they no longer depend on
	 * it.
	 */
	public void close() {
		cursor.close();
	}


	public void copyStringToBuffer(int columnIndex, CharArrayBuffer buffer) {
	}


	public void deactivate() {
		cursor.deactivate();
	}


	public byte[] getBlob(int columnIndex){
		// Bytes of the stored string in the platform default charset; a null cell gives an empty
		// array rather than null.
		return (getColumnAsString(columnIndex) == null ? new byte[0] : getColumnAsString(columnIndex).getBytes());
	}


	public int getColumnCount() {
		return 22;
	}


	public int getColumnIndex(String columnName) {
		return 0;
	}


	public int getColumnIndexOrThrow(String columnName)
			throws IllegalArgumentException {
		return 0;
	}


	public String getColumnName(int columnIndex) {
		return null;
	}


	public String[] getColumnNames() {
		return null;
	}


	public int getCount() {
		return size;
	}


	public double getDouble(int columnIndex) {
		// Null cells read as 0 in each numeric getter; a non-null text cell such as a name makes
		// the parse throw NumberFormatException.
		return (getColumnAsString(columnIndex) == null ? 0.0f : Double.parseDouble(getColumnAsString(columnIndex)));
	}


	public Bundle getExtras() {
		return null;
	}

	public void setExtras(Bundle extras) {
	}

	public Uri getNotificationUri() {
		return null;
	}

	public int getType(int columnIndex) {
		// Every non-null cell reports as a string, numbers included, because all values are stored
		// as strings.
		return isNull(columnIndex) ? FIELD_TYPE_NULL : FIELD_TYPE_STRING;
	}


	public float getFloat(int columnIndex) {
		return (getColumnAsString(columnIndex) == null ? 0.0f : Float.parseFloat(getColumnAsString(columnIndex)));
	}


	public int getInt(int columnIndex) {
		// Parses back the integers stored as strings; for example, a padded on-pitch row gives 15
		// for its position and 0 for its player id.
		return (getColumnAsString(columnIndex) == null ? 0 : Integer.parseInt(getColumnAsString(columnIndex)));
	}


	public long getLong(int columnIndex) {
		return (getColumnAsString(columnIndex) == null ? 0 : Long.parseLong(getColumnAsString(columnIndex)));
	}


	public int getPosition() {
		return rowPosition;
	}


	public short getShort(int columnIndex) {
		return (getColumnAsString(columnIndex) == null ? 0 : Short.parseShort(getColumnAsString(columnIndex)));
	}


	public String getString(int columnIndex) {
		return getColumnAsString(columnIndex);
	}


	public boolean getWantsAllOnMoveCalls() {
		return false;
	}


	public boolean isAfterLast() {
		// True at size, where the move methods park the cursor after the last row; also true at 0
		// when the cursor is empty.
		return rowPosition >= size;
	}


	public boolean isBeforeFirst() {
		return rowPosition < 0;
	}


	public boolean isClosed() {
		return cursor.isClosed();
	}


	public boolean isFirst() {
		return rowPosition == 0;
	}


	public boolean isLast() {
		return rowPosition == size - 1;
	}


	public boolean isNull(int columnIndex) {
		return getColumnAsString(columnIndex) == null;
	}


	/**
	 * Out-of-range results are clamped to -1 or size and return false; for example, size 5 at row
	 * 3 with move(4) gives 7, stored as 5.
	 */
	public boolean move(int offset) {
		boolean success = true;

		rowPosition += offset;
		if (rowPosition < 0) {
			rowPosition = -1;
			success = false;
		} else if (rowPosition >= size) {
			rowPosition = size;
			success = false;
		}

		return success;
	}


	public boolean moveToFirst() {
		// Returns false when size is 0, as rowPosition is then past the end for the getters.
		rowPosition = 0;

		return size > 0;
	}


	public boolean moveToLast() {
		// With size 0 this sets rowPosition to -1 and returns false.
		rowPosition = size - 1;

		return size > 0;
	}


	/**
	 * Only the upper bound is checked because the step is +1; from -1 this reaches row 0.
	 */
	public boolean moveToNext() {
		boolean success = true;

		rowPosition += 1;
		if (rowPosition >= size) {
			rowPosition = size;
			success = false;
		}
		
		return success;
	}


	/**
	 * Uses the same clamping as move, so an out-of-range target leaves the cursor before the first
	 * or after the last row.
	 */
	public boolean moveToPosition(int position) {
		boolean success = true;
		
		rowPosition = position;
		if (rowPosition < 0) {
			rowPosition = -1;
			success = false;
		} else if (rowPosition >= size) {
			rowPosition = size;
			success = false;
		}
		
		return success;
	}


	/**
	 * From row 0 this lands at -1 and returns false; from size it reaches the last row.
	 */
	public boolean moveToPrevious() {
		boolean success = true;

		rowPosition -= 1;
		if (rowPosition < 0) {
			rowPosition = -1;
			success = false;
		}
		
		return success;
	}


	public void registerContentObserver(ContentObserver observer) {
	}


	public void registerDataSetObserver(DataSetObserver observer) {
	}


	/**
	 * Returns false without rereading the source, so the copied rows never change after
	 * construction.
	 */
	public boolean requery() {
		return false;
	}


	public Bundle respond(Bundle extras) {
		return null;
	}


	public void setNotificationUri(ContentResolver cr, Uri uri) {
	}


	public void unregisterContentObserver(ContentObserver observer) {
	}


	public void unregisterDataSetObserver(DataSetObserver observer) {
	}

	/**
	 * Row index where substitutes begin for both teams, or -1 when the home side has none;
	 * computed once in the constructor.
	 */
	public int getFirstOffPitch() {
		return firstOffPitch;
	}
}
