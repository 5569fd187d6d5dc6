/*
 * Holds one stadium as a single ContentValues row for the stadium table, filled either from the
 * first entry of a JSON st array or from the database by id, and upserts that row inside a
 * transaction. The JSON path fills the text, date and seven image url/caption fields. Latitude and
 * longitude are only read from the database, so after a JSON load their getters return null. Every
 * getter reads straight from the ContentValues.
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

public class DaStadium extends  DataObject{
    /**
     * Keys of the stadium JSON; st names the array, and the other keys are read from its first
     * element.
     */
    private static final String TAG_STADIUM = "st";
    private static final String TAG_STADIUM_ID = "id";
    private static final String TAG_CITY_ID = "ctid";
    private static final String TAG_TITLE = "tt";
    private static final String TAG_SUMMARY = "sm";
    private static final String TAG_FULL_TEXT = "fulltxt";
    private static final String TAG_DATE_TIME = "dt";
    private static final String TAG_IMAGE1_COPYRIGHT = "cp1";
    private static final String TAG_IMAGE1_URL = "im1";
    private static final String TAG_IMAGE1_CAPTION = "cpt1";
    private static final String TAG_IMAGE2_URL = "im2";
    private static final String TAG_IMAGE2_CAPTION = "cpt2";
    private static final String TAG_IMAGE3_URL = "im3";
    private static final String TAG_IMAGE3_CAPTION = "cpt3";
    private static final String TAG_IMAGE4_URL = "im4";
    private static final String TAG_IMAGE4_CAPTION = "cpt4";
    private static final String TAG_IMAGE5_URL = "im5";
    private static final String TAG_IMAGE5_CAPTION = "cpt5";
    private static final String TAG_IMAGE6_URL = "im6";
    private static final String TAG_IMAGE6_CAPTION = "cpt6";
    private static final String TAG_IMAGE7_URL = "im7";
    private static final String TAG_IMAGE7_CAPTION = "cpt7";
    private static final String TAG_ARTICLE_URL = "url";

    /**
     * TABLE STADIUM
     */
    private static final String TABLE_NAME = "stadium";
    /**
     * Stadium table columns; _id holds the stadium id.
     */
    private static final String COLUMN_STADIUM_ID = "_id";
    private static final String COLUMN_CITY_ID = "City_id";
    private static final String COLUMN_TITLE = "Title";
    private static final String COLUMN_SUMMARY = "Summary";
    private static final String COLUMN_FULL_TEXT = "FullText";
    private static final String COLUMN_DATE_TIME = "DateTimeUtc";
    private static final String COLUMN_IMAGE1_COPYRIGHT = "CopyrightImage1";
    private static final String COLUMN_IMAGE1_URL = "Image1Url";
    private static final String COLUMN_IMAGE1_CAPTION = "Image1Caption";
    private static final String COLUMN_IMAGE2_URL = "Image2Url";
    private static final String COLUMN_IMAGE2_CAPTION = "Image2Caption";
    private static final String COLUMN_IMAGE3_URL = "Image3Url";
    private static final String COLUMN_IMAGE3_CAPTION = "Image3Caption";
    private static final String COLUMN_IMAGE4_URL = "Image4Url";
    private static final String COLUMN_IMAGE4_CAPTION = "Image4Caption";
    private static final String COLUMN_IMAGE5_URL = "Image5Url";
    private static final String COLUMN_IMAGE5_CAPTION = "Image5Caption";
    private static final String COLUMN_IMAGE6_URL = "Image6Url";
    private static final String COLUMN_IMAGE6_CAPTION = "Image6Caption";
    private static final String COLUMN_IMAGE7_URL = "Image7Url";
    private static final String COLUMN_IMAGE7_CAPTION = "Image7Caption";
    private static final String COLUMN_ARTICLE_URL = "Url";
    /**
     * Latitude and Longitude have no JSON key here and are filled only when the row is loaded from
     * the database.
     */
    private static final String COLUMN_LATITUDE = "Latitude";
    private static final String COLUMN_LONGITUDE = "Longitude";

    /**
     * The single stadium row that every getter reads and insertOrUpdate writes.
     */
    private ContentValues contentValues;

    /**
     * Parses the response string, then takes element 0 of its st array; an empty or missing array
     * throws JSONException, and any further entries are ignored.
     */
    public DaStadium(String jsonResponse, Context context) throws JSONException, ParseException {
        super(context);
        contentValues = new ContentValues();
        JSONObject jsStadiums = new JSONObject(jsonResponse);
        JSONArray jsStadiumArray = jsStadiums.getJSONArray(TAG_STADIUM);
        JSONObject jsStadium = jsStadiumArray.getJSONObject(0);
        initialiseFromJson(jsStadium);
    }

    /**
     * Does the same as the string constructor, for an object that has already been parsed.
     */
    public DaStadium(JSONObject jsonObject, Context context) throws JSONException, ParseException {
        super(context);
        contentValues = new ContentValues();
        JSONArray jsStadiumArray = jsonObject.getJSONArray(TAG_STADIUM);
        JSONObject jsStadium = jsStadiumArray.getJSONObject(0);
        initialiseFromJson(jsStadium);
    }

    /**
     * Every key is required: getInt and getString throw JSONException when one is missing, and a
     * JSON null is stored as the text "null". The date is kept as the raw string from dt.
     */
    private void initialiseFromJson(JSONObject jsStadium) throws JSONException, ParseException {
        contentValues.put(COLUMN_STADIUM_ID, jsStadium.getInt(TAG_STADIUM_ID));
        contentValues.put(COLUMN_CITY_ID, jsStadium.getInt(TAG_CITY_ID));
        contentValues.put(COLUMN_TITLE, jsStadium.getString(TAG_TITLE));
        contentValues.put(COLUMN_SUMMARY, jsStadium.getString(TAG_SUMMARY));
        contentValues.put(COLUMN_FULL_TEXT, jsStadium.getString(TAG_FULL_TEXT));
        contentValues.put(COLUMN_DATE_TIME, jsStadium.getString(TAG_DATE_TIME));
        contentValues.put(COLUMN_IMAGE1_COPYRIGHT, jsStadium.getString(TAG_IMAGE1_COPYRIGHT));
        contentValues.put(COLUMN_IMAGE1_URL, jsStadium.getString(TAG_IMAGE1_URL));
        contentValues.put(COLUMN_IMAGE1_CAPTION, jsStadium.getString(TAG_IMAGE1_CAPTION));
        contentValues.put(COLUMN_IMAGE2_URL, jsStadium.getString(TAG_IMAGE2_URL));
        contentValues.put(COLUMN_IMAGE2_CAPTION, jsStadium.getString(TAG_IMAGE2_CAPTION));
        contentValues.put(COLUMN_IMAGE3_URL, jsStadium.getString(TAG_IMAGE3_URL));
        contentValues.put(COLUMN_IMAGE3_CAPTION, jsStadium.getString(TAG_IMAGE3_CAPTION));
        contentValues.put(COLUMN_IMAGE4_URL, jsStadium.getString(TAG_IMAGE4_URL));
        contentValues.put(COLUMN_IMAGE4_CAPTION, jsStadium.getString(TAG_IMAGE4_CAPTION));
        contentValues.put(COLUMN_IMAGE5_URL, jsStadium.getString(TAG_IMAGE5_URL));
        contentValues.put(COLUMN_IMAGE5_CAPTION, jsStadium.getString(TAG_IMAGE5_CAPTION));
        contentValues.put(COLUMN_IMAGE6_URL, jsStadium.getString(TAG_IMAGE6_URL));
        contentValues.put(COLUMN_IMAGE6_CAPTION, jsStadium.getString(TAG_IMAGE6_CAPTION));
        contentValues.put(COLUMN_IMAGE7_URL, jsStadium.getString(TAG_IMAGE7_URL));
        contentValues.put(COLUMN_IMAGE7_CAPTION, jsStadium.getString(TAG_IMAGE7_CAPTION));
        contentValues.put(COLUMN_ARTICLE_URL, jsStadium.getString(TAG_ARTICLE_URL));
    }


    /**
     * Loads the row with this _id; if no row matches, the ContentValues stays empty.
     */
    public DaStadium(Context context, long id) {
        super(context);
        contentValues = new ContentValues();
        initialiseFromDatabase(id);
    }


    private void initialiseFromDatabase(long id) {
        String columnNames[] = new String[]{COLUMN_STADIUM_ID, COLUMN_CITY_ID, COLUMN_TITLE, COLUMN_SUMMARY, COLUMN_FULL_TEXT,
                COLUMN_DATE_TIME, COLUMN_IMAGE1_COPYRIGHT, COLUMN_IMAGE1_URL, COLUMN_IMAGE1_CAPTION,
                COLUMN_IMAGE2_URL, COLUMN_IMAGE2_CAPTION, COLUMN_IMAGE3_URL, COLUMN_IMAGE3_CAPTION,
                COLUMN_IMAGE4_URL, COLUMN_IMAGE4_CAPTION, COLUMN_IMAGE5_URL, COLUMN_IMAGE5_CAPTION,
                COLUMN_IMAGE6_URL, COLUMN_IMAGE6_CAPTION, COLUMN_IMAGE7_URL, COLUMN_IMAGE7_CAPTION,
                COLUMN_ARTICLE_URL, COLUMN_LATITUDE, COLUMN_LONGITUDE};
        // Only the first returned row is used; a null result leaves the empty ContentValues in
        // place.
        ArrayList<ContentValues> maybeContentValues = initialiseFromSingleTableHelper(COLUMN_STADIUM_ID, ""+id, TABLE_NAME, columnNames);
        if(maybeContentValues != null){
            contentValues = maybeContentValues.get(0);
        }
    }

    /**
     * Returns 1 when insertOrUpdateHelper reports success and 0 otherwise. The write is wrapped in
     * a transaction that endTransaction ends without marking it successful if an exception skips
     * setTransactionSuccessful.
     */
    @Override
    public int insertOrUpdate() {
        int count = 0;
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            if(insertOrUpdateHelper(TABLE_NAME, contentValues)){
                count++;
            }
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }
        return count;
    }

    /**
     * Unboxes the stored Integer to int, so it needs the _id column to be present, as it is after
     * a JSON load or a matching database row.
     */
    public int getId(){
        return contentValues.getAsInteger(COLUMN_STADIUM_ID);
    }

    /**
     * Also unboxes, so it needs City_id to be set in the same way.
     */
    public int getCityId(){
        return contentValues.getAsInteger(COLUMN_CITY_ID);
    }

    public String getTitle(){
        return contentValues.getAsString(COLUMN_TITLE);
    }

    public String getSummary(){
        return contentValues.getAsString(COLUMN_SUMMARY);
    }

    public String getFullText(){
        return contentValues.getAsString(COLUMN_FULL_TEXT);
    }

    /**
     * Returns the date text exactly as it was received or stored, without parsing it.
     */
    public String getDateTime(){
        return contentValues.getAsString(COLUMN_DATE_TIME);
    }

    public String getImage1Copyright(){
        return contentValues.getAsString(COLUMN_IMAGE1_COPYRIGHT);
    }

    /**
     * Each numbered url getter pairs with the caption getter of the same number; both read the
     * columns filled from the imN and cptN keys.
     */
    public String getImage1Url(){
        return contentValues.getAsString(COLUMN_IMAGE1_URL);
    }

    public String getImage1Caption(){
        return contentValues.getAsString(COLUMN_IMAGE1_CAPTION);
    }

    public String getImage2Url(){
        return contentValues.getAsString(COLUMN_IMAGE2_URL);
    }

    public String getImage2Caption(){
        return contentValues.getAsString(COLUMN_IMAGE2_CAPTION);
    }

    public String getImage3Url(){
        return contentValues.getAsString(COLUMN_IMAGE3_URL);
    }

    public String getImage3Caption(){
        return contentValues.getAsString(COLUMN_IMAGE3_CAPTION);
    }

    public String getImage4Url(){
        return contentValues.getAsString(COLUMN_IMAGE4_URL);
    }

    public String getImage4Caption(){
        return contentValues.getAsString(COLUMN_IMAGE4_CAPTION);
    }

    public String getImage5Url(){
        return contentValues.getAsString(COLUMN_IMAGE5_URL);
    }

    public String getImage5Caption(){
        return contentValues.getAsString(COLUMN_IMAGE5_CAPTION);
    }

    public String getImage6Url(){
        return contentValues.getAsString(COLUMN_IMAGE6_URL);
    }

    public String getImage6Caption(){
        return contentValues.getAsString(COLUMN_IMAGE6_CAPTION);
    }

    public String getImage7Url(){
        return contentValues.getAsString(COLUMN_IMAGE7_URL);
    }

    public String getImage7Caption(){
        return contentValues.getAsString(COLUMN_IMAGE7_CAPTION);
    }

    /**
     * Article link, filled from the url JSON key and stored in the Url column.
     */
    public String getArticleUrl(){
        return contentValues.getAsString(COLUMN_ARTICLE_URL);
    }

    /**
     * getAsFloat returns null when the column is absent, as it is after a JSON load.
     */
    public Float getLatitude(){
        return contentValues.getAsFloat(COLUMN_LATITUDE);
    }

    public Float getLongitude(){
        return contentValues.getAsFloat(COLUMN_LONGITUDE);
    }
}
