/*
 * Holds one match's live score state as one ContentValues row for the match table plus a list of
 * per-team DaStatistic entries, filled either from a JSON score object or from the database by
 * match id. The JSON path reads the clock fields, a home team and an away team (each with its own
 * stats array) and an optional video object; the database path reads the same columns and rebuilds
 * the stored statistics. insertOrUpdate then writes everything in one transaction: it clears the
 * match's statistic rows, upserts the match row and writes each statistic again. The boxed getters
 * read straight from the ContentValues, so a column that was never filled returns null.
 */
package com.pelvonia.android.storageSystem.dataObject;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DaScore extends DataObject  {
    /**
     * Keys of the top-level score JSON object; ckmin is read as a string and cksec as an int.
     */
    private static final String TAG_MATCH_MINUTES = "ckmin";
    private static final String TAG_MATCH_SECONDS = "cksec";
    private static final String TAG_STAGE_ID = "stg";
    private static final String TAG_MAN_OF_THE_MATCH_ID = "momid";
    private static final String TAG_CLOCK_RUNNING = "rn";
    private static final String TAG_HALF = "hf";

    /**
     * Keys inside each team object (tmh for home, tma for away); this "id" and TAG_VIDEO_ID share
     * a value but are read from different objects, so they never collide.
     */
    private static final String TAG_TEAM_ID = "id";
    private static final String TAG_TEAM_SCORE = "sc";
    private static final String TAG_TEAM_KICKING_SCORE = "kcsc";
    private static final String TAG_TEAM_SINBINNED = "sb";
    private static final String TAG_TEAM_RED_CARDS = "rd";
    private static final String TAG_TEAM_STATS = "st";
    private static final String TAG_TEAM_HOME = "tmh";
    private static final String TAG_TEAM_AWAY = "tma";

    /**
     * The video object is optional: its keys are read only when the score JSON has a vd entry.
     */
    private static final String TAG_VIDEO = "vd";
    private static final String TAG_VIDEO_ID = "id";
    private static final String TAG_VIDEO_TYPE_ID = "tpid";
    private static final String TAG_VIDEO_URL_LOW = "urland240";
    private static final String TAG_VIDEO_URL_HIGH = "urland640";
    private static final String TAG_VIDEO_IMAGE = "im";
    private static final String TAG_VIDEO_TITLE = "tt";

    private static final int VIDEO_TYPE_FULL_TIME = 10004;
    private static final int VIDEO_TYPE_FIRST_HALF = 10003;

    /**
     * TABLE MATCH
     */
    private static final String TABLE_NAME = "match";
    /**
     * Match table columns; the Team1 columns take the home team's values and the Team2 columns the
     * away team's.
     */
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_STAGE_ID = "StatusId";
    private static final String COLUMN_MATCH_SECONDS = "MatchSeconds";
    private static final String COLUMN_MATCH_MINUTES = "MatchMinutes";
    private static final String COLUMN_CLOCK_RUNNING = "ClockRunning";
    private static final String COLUMN_HALF = "Half";
    private static final String COLUMN_MAN_OF_THE_MATCH_ID = "ManOfTheMatch_id";

    private static final String COLUMN_TEAM1_ID = "Team1_id";
    private static final String COLUMN_TEAM2_ID = "Team2_id";
    private static final String COLUMN_TEAM1_SCORE = "Team1Score";
    private static final String COLUMN_TEAM2_SCORE = "Team2Score";
    private static final String COLUMN_TEAM1_KICKING_SCORE = "Team1KickingScore";
    private static final String COLUMN_TEAM2_KICKING_SCORE = "Team2KickingScore";
    private static final String COLUMN_TEAM1_SINBINNED = "Team1Sinbinned";
    private static final String COLUMN_TEAM2_SINBINNED = "Team2Sinbinned";
    private static final String COLUMN_TEAM1_RED_CARDS = "Team1RedCards";
    private static final String COLUMN_TEAM2_RED_CARDS = "Team2RedCards";

    private static final String COLUMN_VIDEO_ID = "VideoId";
    private static final String COLUMN_VIDEO_TYPE_ID = "VideoType";
    private static final String COLUMN_VIDEO_URL_LOW = "VideoUrlLow";
    private static final String COLUMN_VIDEO_URL_HIGH = "VideoUrlHigh";
    private static final String COLUMN_VIDEO_IMAGE = "VideoImage";
    private static final String COLUMN_VIDEO_TITLE = "VideoTitle";
    /**
     * TABLE MATCH STATISTIC
     */
    private static final String TABLE_NAME_STATS = "match_statistic";
    /**
     * Key column in match_statistic that insertOrUpdate uses to delete a match's statistics before
     * they are written again.
     */
    private static final String COLUMN_MATCH_ID = "Match_id";

    /**
     * Match id used as the row key and passed to each DaStatistic; the JSON constructors assign it
     * before parsing, since initialiseFromJson reads it for both uses.
     */
    private long matchId;
    /**
     * The single match row; every getter reads from it and insertOrUpdate writes it as it stands.
     */
    private ContentValues contentValues;
    /**
     * Statistics for both teams in parse order, home team first and away team second on the JSON
     * path.
     */
    private ArrayList<DaStatistic> daStatistics;

    /**
     * Parses the response string into a JSONObject and then follows the same path as the
     * JSONObject constructor; malformed text throws JSONException before any field is filled.
     */
    public DaScore(String jsonResponse, Context context, long matchId) throws JSONException, ParseException {
        super(context);
        contentValues = new ContentValues();
        daStatistics = new ArrayList<>();
        this.matchId = matchId;
        JSONObject jsScore = new JSONObject(jsonResponse);
        initialiseFromJson(jsScore);
    }

    public DaScore(JSONObject jsScore, Context context, long matchId) throws JSONException, ParseException {
        super(context);
        contentValues = new ContentValues();
        daStatistics = new ArrayList<>();
        this.matchId = matchId;
        initialiseFromJson(jsScore);
    }

    /**
     * Loads from the database; if no row matches, contentValues stays empty and every getter
     * returns null. This constructor does not store matchId in the field. The match's stored
     * statistics are loaded too, so insertOrUpdate writes them back after clearing them.
     */
    public DaScore(Context context, long matchId) {
        super(context);
        contentValues = new ContentValues();
        daStatistics = new ArrayList<>();
        initialiseFromDatabase(matchId);
    }

    /**
     * Copies fields key by key with the throwing getters, so a missing required key aborts
     * construction with a JSONException; only the man-of-the-match value may be a JSON null and
     * only the video block may be absent.
     */
    private void initialiseFromJson(JSONObject jsScore) throws JSONException, ParseException {
        contentValues.put(COLUMN_ID, matchId);
        contentValues.put(COLUMN_STAGE_ID, jsScore.getLong(TAG_STAGE_ID));
        contentValues.put(COLUMN_MATCH_SECONDS, jsScore.getInt(TAG_MATCH_SECONDS));
        contentValues.put(COLUMN_MATCH_MINUTES, jsScore.getString(TAG_MATCH_MINUTES));
        contentValues.put(COLUMN_CLOCK_RUNNING, jsScore.getInt(TAG_CLOCK_RUNNING));
        contentValues.put(COLUMN_HALF, jsScore.getInt(TAG_HALF));
        // org.json returns the text "null" for a JSON null, so that case leaves the column out of
        // the row instead of calling getLong on it, which would throw; getManOfTheMatchId then
        // returns null.
        if(!jsScore.getString(TAG_MAN_OF_THE_MATCH_ID).contentEquals("null")){
            contentValues.put(COLUMN_MAN_OF_THE_MATCH_ID, jsScore.getLong(TAG_MAN_OF_THE_MATCH_ID));
        }
        // Home team first: its id, score and card counts go into the Team1 columns, then its stats
        // are appended.
        JSONObject jsTeam = jsScore.getJSONObject(TAG_TEAM_HOME);
        contentValues.put(COLUMN_TEAM1_ID, jsTeam.getLong(TAG_TEAM_ID));
        contentValues.put(COLUMN_TEAM1_SCORE, jsTeam.getInt(TAG_TEAM_SCORE));
        contentValues.put(COLUMN_TEAM1_KICKING_SCORE, jsTeam.getInt(TAG_TEAM_KICKING_SCORE));
        contentValues.put(COLUMN_TEAM1_SINBINNED, jsTeam.getInt(TAG_TEAM_SINBINNED));
        contentValues.put(COLUMN_TEAM1_RED_CARDS, jsTeam.getInt(TAG_TEAM_RED_CARDS));
        // Every statistic is tagged with the current match minutes as a string; for example, a
        // clock with ckmin 34 gives each entry "34".
        getTeamStats(jsTeam, jsScore.getString(TAG_MATCH_MINUTES));
        // The same reads for the away team fill the Team2 columns; jsTeam is reused to hold it.
        jsTeam = jsScore.getJSONObject(TAG_TEAM_AWAY);
        contentValues.put(COLUMN_TEAM2_ID, jsTeam.getLong(TAG_TEAM_ID));
        contentValues.put(COLUMN_TEAM2_SCORE, jsTeam.getInt(TAG_TEAM_SCORE));
        contentValues.put(COLUMN_TEAM2_KICKING_SCORE, jsTeam.getInt(TAG_TEAM_KICKING_SCORE));
        contentValues.put(COLUMN_TEAM2_SINBINNED, jsTeam.getInt(TAG_TEAM_SINBINNED));
        contentValues.put(COLUMN_TEAM2_RED_CARDS, jsTeam.getInt(TAG_TEAM_RED_CARDS));
        getTeamStats(jsTeam, jsScore.getString(TAG_MATCH_MINUTES));

        // has() guards the optional video; when it is present, all six of its keys are required.
        if(jsScore.has(TAG_VIDEO)) {
            JSONObject jsVideo = jsScore.getJSONObject(TAG_VIDEO);
            contentValues.put(COLUMN_VIDEO_ID, jsVideo.getInt(TAG_VIDEO_ID));
            contentValues.put(COLUMN_VIDEO_TYPE_ID, jsVideo.getInt(TAG_VIDEO_TYPE_ID));
            contentValues.put(COLUMN_VIDEO_URL_LOW, jsVideo.getString(TAG_VIDEO_URL_LOW));
            contentValues.put(COLUMN_VIDEO_URL_HIGH, jsVideo.getString(TAG_VIDEO_URL_HIGH));
            contentValues.put(COLUMN_VIDEO_IMAGE, jsVideo.getString(TAG_VIDEO_IMAGE));
            contentValues.put(COLUMN_VIDEO_TITLE, jsVideo.getString(TAG_VIDEO_TITLE));
        }
    }

    /**
     * Appends one DaStatistic per element of the team's st array, giving each the match id, this
     * team's id and the minutes; an empty array adds nothing and a missing one throws
     * JSONException.
     */
    private void getTeamStats(JSONObject jsTeam, String liveMinutes) throws JSONException, ParseException {
        JSONArray jsStats = jsTeam.getJSONArray(TAG_TEAM_STATS);
        for(int n = 0; n < jsStats.length(); n++){
            // The team id is read from jsTeam again for each element, and it is the same value
            // every time.
            daStatistics.add(new DaStatistic(jsStats.getJSONObject(n), context, matchId, jsTeam.getLong(TAG_TEAM_ID), liveMinutes));
        }
    }

    /**
     * Looks up the match row by its _id, passed as a decimal string, then rebuilds the statistics
     * from getStatisticsForMatch.
     */
    private void initialiseFromDatabase(long matchID){
        String columnNames[] = new String[]{COLUMN_ID, COLUMN_STAGE_ID, COLUMN_MATCH_SECONDS, COLUMN_MATCH_MINUTES, COLUMN_CLOCK_RUNNING,
                COLUMN_HALF, COLUMN_MAN_OF_THE_MATCH_ID, COLUMN_TEAM1_ID, COLUMN_TEAM2_ID, COLUMN_TEAM1_SCORE, COLUMN_TEAM2_SCORE,
                COLUMN_TEAM1_KICKING_SCORE, COLUMN_TEAM2_KICKING_SCORE, COLUMN_TEAM1_SINBINNED, COLUMN_TEAM2_SINBINNED,
                COLUMN_TEAM1_RED_CARDS, COLUMN_TEAM2_RED_CARDS, COLUMN_VIDEO_ID, COLUMN_VIDEO_TYPE_ID,
                COLUMN_VIDEO_URL_LOW, COLUMN_VIDEO_URL_HIGH, COLUMN_VIDEO_IMAGE, COLUMN_VIDEO_TITLE};
        // A non-null result is taken to hold at least one row, and only the first is kept; a null
        // result leaves the empty ContentValues set by the constructor.
        ArrayList<ContentValues> maybeContentValues = initialiseFromSingleTableHelper(COLUMN_ID, ""+matchID, TABLE_NAME, columnNames);
        if(maybeContentValues != null){
            contentValues = maybeContentValues.get(0);
        }
        RSStatistic rsStatistic = DaStatistic.getStatisticsForMatch(context, matchID);
        // The null check sits in the loop condition, so a null result simply adds no statistics;
        // each stored value is turned back into a string with "" + value before it is passed on.
        for(int i = 0; rsStatistic != null && i < rsStatistic.size(); i++){
            daStatistics.add(new DaStatistic(context, matchID, rsStatistic.teamId[i], rsStatistic.typeId[i], "" + rsStatistic.value[i], rsStatistic.minutes[i]));
        }
    }

    /**
     * Runs in one database transaction: if an exception skips setTransactionSuccessful,
     * endTransaction in the finally block rolls back the changes made through that database, so
     * the match row and its statistics change together.
     */
    @Override
    public int insertOrUpdate() {
        int count = 0;
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            // Old statistic rows for this match are deleted first, so writing the list again
            // replaces them instead of adding duplicates; this is why the database constructor
            // reloads them.
            deleteOnKeyHelper(COLUMN_MATCH_ID, getMatchId(),TABLE_NAME_STATS);
            // Upserts the match row, keyed by _id.
            insertOrUpdateHelper(TABLE_NAME, contentValues);
            for(int i = 0; i < daStatistics.size(); i++){
                daStatistics.get(i).insertOrUpdate();
            }
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }
        return count;
    }

    /**
     * The boxed getters return null when a column was never filled, for example a match id with no
     * stored row, or a JSON score without a video.
     */
    public Long getMatchId(){
        return contentValues.getAsLong(COLUMN_ID);
    }

    public Integer getStageId(){
        return contentValues.getAsInteger(COLUMN_STAGE_ID);
    }

    public Integer getMatchSeconds(){
        return contentValues.getAsInteger(COLUMN_MATCH_SECONDS);
    }

    public String getMatchMinutes(){
        return contentValues.getAsString(COLUMN_MATCH_MINUTES);
    }

    /**
     * Treats exactly 1 as running; any other stored value, for example 0 or 2, reads as stopped.
     */
    public boolean isClockRunning(){
        if(contentValues.getAsInteger(COLUMN_CLOCK_RUNNING) == 1){
            return true;
        }
        else{
            return false;
        }
    }

    public Integer getHalf(){
        return contentValues.getAsInteger(COLUMN_HALF);
    }

    public Integer getManOfTheMatchId(){
        return contentValues.getAsInteger(COLUMN_MAN_OF_THE_MATCH_ID);
    }

    public Long getTeam1Id(){
        return contentValues.getAsLong(COLUMN_TEAM1_ID);
    }

    public Long getTeam2Id(){
        return contentValues.getAsLong(COLUMN_TEAM2_ID);
    }

    public Integer getTeam1Score(){
        return contentValues.getAsInteger(COLUMN_TEAM1_SCORE);
    }

    public Integer getTeam2Score(){
        return contentValues.getAsInteger(COLUMN_TEAM2_SCORE);
    }

    public Integer getTeam1KickingScore(){
        return contentValues.getAsInteger(COLUMN_TEAM1_KICKING_SCORE);
    }

    public Integer getTeam2KickingScore(){
        return contentValues.getAsInteger(COLUMN_TEAM2_KICKING_SCORE);
    }

    public Integer getTeam1Sinbinned(){
        return contentValues.getAsInteger(COLUMN_TEAM1_SINBINNED);
    }

    public Integer getTeam2Sinbinned(){
        return contentValues.getAsInteger(COLUMN_TEAM2_SINBINNED);
    }

    /**
     * Returns the list held by this object, so changes made through it are written by the next
     * insertOrUpdate.
     */
    public ArrayList<DaStatistic> getDaStatistics(){
        return daStatistics;
    }

    /**
     * Video getters return null unless the JSON had a vd object or the stored row has its video
     * columns set.
     */
    public Integer getVideoId(){return contentValues.getAsInteger(COLUMN_VIDEO_ID);}

    public Integer getVideoTypeId(){return contentValues.getAsInteger(COLUMN_VIDEO_TYPE_ID);}

    public String getVideoUrlLow(){return contentValues.getAsString(COLUMN_VIDEO_URL_LOW);}

    public String getVideoUrlHigh(){return contentValues.getAsString(COLUMN_VIDEO_URL_HIGH);}

    public String getVideoImage(){return contentValues.getAsString(COLUMN_VIDEO_IMAGE);}

    public String getVideoTitle(){return contentValues.getAsString(COLUMN_VIDEO_TITLE);}

    //helpers
    public Integer getTeam1YellowCards(){return contentValues.getAsInteger(COLUMN_TEAM1_SINBINNED);}

    /**
     * These read the same Sinbinned columns as getTeam1Sinbinned and getTeam2Sinbinned.
     */
    public Integer getTeam2YellowCards(){return contentValues.getAsInteger(COLUMN_TEAM2_SINBINNED);}

    /**
     * Red card counts come from the rd key of each team object.
     */
    public Integer getTeam1RedCards(){return contentValues.getAsInteger(COLUMN_TEAM1_RED_CARDS);}

    public Integer getTeam2RedCards(){return contentValues.getAsInteger(COLUMN_TEAM2_RED_CARDS);}
}
