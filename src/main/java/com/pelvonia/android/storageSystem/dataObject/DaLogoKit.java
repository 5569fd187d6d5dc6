/*
 * Holds one team's row of table team: id, code, name, kit url and logo url, kept in a
 * ContentValues keyed by the public COLUMN_ constants. It is filled from a JSON team object or by
 * loading the stored row for a team id. insertOrUpdate writes the row back, and the getters read
 * single columns.
 */
package com.pelvonia.android.storageSystem.dataObject;

import android.content.ContentValues;
import android.content.Context;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DaLogoKit extends DataObject {
	
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_TEAM_CODE = "Code";
	public static final String COLUMN_TEAM_NAME = "Name";
	public static final String COLUMN_KIT_URL = "KitUrl";
	public static final String COLUMN_TEAM_LOGO = "LogoUrl";
	
	private static final String TABLE_NAME =  "team";
	
	/**
	 * Short JSON keys, each mapped one to one onto the column constant with the matching meaning.
	 */
	private static final String TAG_ID = "id";
	private static final String TAG_TEAM_CODE = "cd";
	private static final String TAG_TEAM_NAME = "nm";
	private static final String TAG_KIT_URL = "kt";
	private static final String TAG_TEAM_LOGO = "lg";
	
	private ContentValues contentValues = new ContentValues();
	
	public DaLogoKit(Context context, long teamId) {
		super(context);
		initialiseFromDatabase(teamId);
	}
	public DaLogoKit(String jsObject, Context context) throws JSONException, ParseException {
		super(context);
		initialiseFromJson(new JSONObject(jsObject));
	}

	/**
	 * Initialises a data object of this class using a JsonObject.
	 * 
	 * @param jsObject The JsonObject to get the information from.
	 * @throws JSONException If the JsonObject does not have the right tags in it.
	 */
    public DaLogoKit(JSONObject jsObject, Context context) throws JSONException, ParseException {
        super(context);
        initialiseFromJson(jsObject);
    }

    private void initialiseFromJson(JSONObject jsObject) throws JSONException, ParseException {
        // All five keys are required: getLong and getString throw JSONException when one is
        // missing, and getString also turns a non-string value into its text.
        contentValues.put(COLUMN_ID, jsObject.getLong(TAG_ID));
        contentValues.put(COLUMN_TEAM_CODE, jsObject.getString(TAG_TEAM_CODE));
        contentValues.put(COLUMN_TEAM_NAME, jsObject.getString(TAG_TEAM_NAME));
        contentValues.put(COLUMN_KIT_URL, jsObject.getString(TAG_KIT_URL));
        contentValues.put(COLUMN_TEAM_LOGO, jsObject.getString(TAG_TEAM_LOGO));

    }

    private void initialiseFromDatabase(Long teamId) {
        // The team id is compared as text, so team 12 becomes "12"; only the first returned row is
        // used, and a null result leaves every getter returning null.
        ArrayList<ContentValues> temp = initialiseFromSingleTableHelper(COLUMN_ID, "" + teamId, TABLE_NAME, new String[]{
                COLUMN_ID, COLUMN_TEAM_CODE, COLUMN_TEAM_NAME, COLUMN_KIT_URL, COLUMN_TEAM_LOGO});
        if (temp != null) {
            contentValues = temp.get(0);
        }
    }

    /**
     * Inserts a new row into the database or updates the existing one depending on whether the id value is already matched in the database.
     *
     * @return 1 if successful 0 otherwise.
     */
    @Override
    public int insertOrUpdate() {
        return insertOrUpdateHelper(TABLE_NAME, contentValues) ? 1 : 0;
    }

    /**
     * Lists every id in table team by calling the inherited helper with this class's table.
     */
    public static ArrayList<String> getAllIdValues(Context context) {
        return getAllIdValues(TABLE_NAME, context);
    }

    public Long getId() {
        return contentValues.getAsLong(COLUMN_ID);
    }

    public String getCode() {
        return contentValues.getAsString(COLUMN_TEAM_CODE);
    }

    public String getName() {
        return contentValues.getAsString(COLUMN_TEAM_NAME);
    }

    public String getKitUrl() {
        return contentValues.getAsString(COLUMN_KIT_URL);
    }

    public String getLogoUrl() {
        return contentValues.getAsString(COLUMN_TEAM_LOGO);
    }

}
