/*
 * Loads or stores a list of DaFixture objects as one batch. The JSON constructor builds one
 * fixture per array element, and the context constructor reloads every id present in the Match
 * table. insertOrUpdate writes all the fixtures inside one transaction and returns how many
 * succeeded.
 */
package com.pelvonia.android.storageSystem.dataObject;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class DaFixtures extends DataObject {
	
	private ArrayList<DaFixture> daFixtures = new ArrayList<DaFixture> ();
	
	public DaFixtures(Context context) {
		super(context);
		initialiseFromDatabase(context);
	}

	public DaFixtures(String sJsArray, Context context) throws JSONException, ParseException {
		super(context);
		initialiseFromJson(new JSONArray(sJsArray));
	}

	private void initialiseFromJson(JSONArray jsFixtures) throws JSONException, ParseException {
		if (jsFixtures != null) {
			for (int i = 0; i < jsFixtures.length(); i++) {
				daFixtures.add(new DaFixture(jsFixtures.getJSONObject(i), context));
			}
		}
	}
	
	private void initialiseFromDatabase(Context context) {
		ArrayList<String> fixtureIds = DaFixture.getAllIdValues(context);
		for (int i=0; i<fixtureIds.size(); i++) {
			// Each id string is parsed to a Long and triggers its own single-row lookup.
			DaFixture daFixture = new DaFixture(context, new Long(fixtureIds.get(i)));
			daFixtures.add(daFixture);
		}
	}

	@Override
	public int insertOrUpdate() {
		int insertOrUpdateCount = 0;
		SQLiteDatabase database = getDatabase();

		// If any fixture write throws, setTransactionSuccessful is skipped and endTransaction
		// rolls the whole batch back.
		database.beginTransaction();
		try {
			for (int i=0; i<daFixtures.size(); i++) {
				insertOrUpdateCount+=daFixtures.get(i).insertOrUpdate();
			}
			database.setTransactionSuccessful();
		}
		finally {
			database.endTransaction();
		}

		return insertOrUpdateCount;
	}
	
	public ArrayList<DaFixture> getDaFixtures() {
		return daFixtures;
	}
}
