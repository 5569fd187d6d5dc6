package com.pelvonia.android.storageSystem.dataObject;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a list of matches.
 *
 * @see DataObject
 */
public class DaLiveHeaders extends DataObject {
	
    private static final String TAG_MATCHES = "mt";
    
	private ArrayList<DaLiveHeader> daLiveHeaders = new ArrayList<DaLiveHeader>();
	
	public DaLiveHeaders(Context context) {
		super(context);
		initialiseFromDatabase();
	}
	
	public DaLiveHeaders(String jsObject, Context context) throws JSONException, ParseException {
		super(context);
		initialiseFromJson(new JSONObject(jsObject));
	}

	/**
	 * Sets this data object's fields by retrieving it from a JsonObject.
	 * 
	 * @param jsObject The JsonObject to get the information from.
	 * @throws JSONException If the JsonObject does not have the right tags in it.
	 * @throws ParseException If a date is in the incorrect format.
	 */
    public DaLiveHeaders(JSONObject jsObject, Context context) throws JSONException, ParseException {
        super(context);
        initialiseFromJson(jsObject);
    }

    private void initialiseFromJson(JSONObject jsObject) throws JSONException, ParseException {
        JSONArray jsMatches = jsObject.getJSONArray(TAG_MATCHES);
        // getJSONArray throws rather than returning null when the tag is missing, so a missing
        // match list fails the whole parse.
        if (jsMatches != null) {
            for (int i = 0; i < jsMatches.length(); i++) {
                daLiveHeaders.add(new DaLiveHeader(jsMatches.getJSONObject(i), context));
            }
        }
    }

    private void initialiseFromDatabase() {
        ArrayList<String> temp = DaLiveHeader.getAllIdValues(context);
        for (int i = 0; i < temp.size(); i++) {
            // The stored ids come back as strings and are parsed to long here; a non numeric id
            // would throw NumberFormatException.
            daLiveHeaders.add(new DaLiveHeader(context, new Long(temp.get(i))));
        }
    }

    /**
     * Inserts new rows into the database or updates the existing ones depending on whether the id values are already matched in the database.
     *
     * @return The number of rows successfully inserted or updated.
     */
    @Override
    public int insertOrUpdate() {
        // Counts only headers reported as written, each contributing 1 or 0; with 3 headers and
        // one failing the result is 2.
        int update = 0;
        SQLiteDatabase db = getDatabase();
        // All headers are written in one transaction, so an exception rolls back every header in
        // the batch.
        db.beginTransaction();
        try {
            for (int i = 0; i < daLiveHeaders.size(); i += 1) {
                update += daLiveHeaders.get(i).insertOrUpdate();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return update;
    }
	
	public ArrayList<DaLiveHeader> getDaLiveHeaders() {
		return daLiveHeaders;
	}
	
}
