/*
 * Reads one city row by id into a ContentValues and exposes its name and coordinates through boxed
 * getters, which return null when no row was found.
 */
package com.pelvonia.android.storageSystem.dataObject;

import android.content.ContentValues;
import android.content.Context;

import java.util.ArrayList;

public class DaCity extends DataObject {

	private static final String TABLE_NAME = "city";

	private static final String COLUMN_ID = "_id";
	private static final String COLUMN_NAME = "Name";
	private static final String COLUMN_LATITUDE = "Latitude";
	private static final String COLUMN_LONGITUDE = "Longitude";

	private ContentValues contentValues = new ContentValues();

	public DaCity(Context ctx,long id) {
		super(ctx);
		initialiseFromDatabase(id);
	}

	private void initialiseFromDatabase(long id) {
		// Only the first row of the result is kept; a null result leaves contentValues empty, so
		// every getter yields null.
		ArrayList<ContentValues> contentValuesList = initialiseFromSingleTableHelper(COLUMN_ID, id+"", TABLE_NAME, new String[]{COLUMN_ID,COLUMN_NAME,COLUMN_LATITUDE,COLUMN_LONGITUDE});
		if (contentValuesList != null) {
			contentValues = contentValuesList.get(0);
		}
	}

	public int insertOrUpdate() {
		int insertCount = 0;

		return insertCount;
	}

	public Long getId() {
		return contentValues.getAsLong(COLUMN_ID);
	}

	public String getName() {
		return contentValues.getAsString(COLUMN_NAME);
	}

	/**
	 * The coordinates come back as Float objects, so a missing value is null rather than 0.
	 */
	public Float getLatitude() {
		return contentValues.getAsFloat(COLUMN_LATITUDE);
	}

	public Float getLongitude() {
		return contentValues.getAsFloat(COLUMN_LONGITUDE);
	}
}
