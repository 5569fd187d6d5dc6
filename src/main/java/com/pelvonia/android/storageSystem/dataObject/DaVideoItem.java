package com.pelvonia.android.storageSystem.dataObject;

import android.content.ContentValues;
import android.content.Context;

import com.zenbetix.AndroidClient.RwcDateFormat;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A video row held as ContentValues keyed by column name; the JSON tags map to columns in one
 * place so the two lists must stay in step.
 */
public class DaVideoItem extends DataObject {

	// Tags to read from JSON
	private static final String TAG_ID = "id";
	private static final String TAG_TYPE = "tp";
	private static final String TAG_TITLE = "tt";
	private static final String TAG_DESCRIPTION = "ds";
	private static final String TAG_COPYRIGHT = "cp";
	private static final String TAG_PUB_DATE = "dt";
	private static final String TAG_VIDEO_HI_URL = "urland640";
	private static final String TAG_VIDEO_LO_URL = "urland240";
	private static final String TAG_VIDEO_WEB_URL = "url";
	private static final String TAG_IMAGE_URL = "im";
	private static final String TAG_MATCH_ID = "mid";

	// Table data
	private static final String TABLE_NAME = "video";
	private static final String COLUMN_ID = "_id";
	private static final String COLUMN_TYPE = "Type";
	private static final String COLUMN_TITLE = "Title";
	private static final String COLUMN_DESCRIPTION = "Description";
	private static final String COLUMN_COPYRIGHT = "Copyright";
	private static final String COLUMN_PUB_DATE = "PubDate";
	private static final String COLUMN_PUB_DATE_MS = "PubDateMS";
	private static final String COLUMN_VIDEO_HI_URL = "VideoHiUrl";
	private static final String COLUMN_VIDEO_LO_URL = "VideoLoUrl";
	private static final String COLUMN_VIDEO_WEB_URL = "VideoWebUrl";
	private static final String COLUMN_IMAGE_URL = "ImageUrl";
	private static final String COLUMN_MATCH_ID = "Match_id";

	// Primary key
	private long videoId = Long.MIN_VALUE;

	// Data storage object
	private ContentValues contentValues = new ContentValues();

	/**
	 * Constructor loading the item from the database
	 * 
	 * @param context
	 * @param videoId
	 */
	public DaVideoItem(Context context, long videoId) {
		super(context);
		this.videoId = videoId;
		initialiseFromDatabase(videoId);
	}

	/**
	 * Constructor from JSON String
	 * 
	 * @param jsString
	 * @param context
	 * @throws JSONException
	 * @throws ParseException
	 */
	public DaVideoItem(String jsString, Context context, long videoId) throws JSONException, ParseException {
		super(context);
		this.videoId = videoId;
		JSONObject jsObject = new JSONObject(jsString);
		initialiseFromJson(jsObject);
	}

	/**
	 * Constructor from JSONObject
	 * 
	 * @param jsObject
	 * @param context
	 * @throws JSONException
	 * @throws ParseException
	 */
	public DaVideoItem(JSONObject jsObject, Context context) throws JSONException, ParseException {
		super(context);
		initialiseFromJson(jsObject);
	}

	/**
	 * Constructor from JSONObject with primary key
	 * 
	 * @param jsObject
	 * @param context
	 * @throws JSONException
	 * @throws ParseException
	 */
	public DaVideoItem(JSONObject jsObject, Context context, long videoId) throws JSONException, ParseException {
		super(context);
		this.videoId = videoId;
		initialiseFromJson(jsObject);
	}

	private void initialiseFromJson(JSONObject jsObject) throws JSONException, ParseException {
		// Deal with primary key
		if (videoId == Long.MIN_VALUE) {
			videoId = jsObject.getLong(TAG_ID);
		}
		// The key is stored in the values too, so the insert writes the _id column and getVideoId
		// reads it back from here.
		contentValues.put(COLUMN_ID, videoId);

		// Now get the rest of the values
		contentValues.put(COLUMN_TYPE, jsObject.getLong(TAG_TYPE));
		contentValues.put(COLUMN_TITLE, jsObject.getString(TAG_TITLE));
		contentValues.put(COLUMN_DESCRIPTION, jsObject.getString(TAG_DESCRIPTION));
		contentValues.put(COLUMN_COPYRIGHT, jsObject.getString(TAG_COPYRIGHT));
		// Every getString/getLong here throws JSONException when the tag is missing, so one absent
		// field aborts the whole item.
		String pubDate = RwcDateFormat.rwcDateToSqlUtc(jsObject.getString(TAG_PUB_DATE));
		contentValues.put(COLUMN_PUB_DATE, pubDate);
		// A bad parse of the converted date only leaves PubDateMS unset; the item still loads and
		// getPubDateMS then returns null.
		try {
			contentValues.put(COLUMN_PUB_DATE_MS, RwcDateFormat.sqlDateTimeToLong(pubDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		contentValues.put(COLUMN_VIDEO_HI_URL, jsObject.getString(TAG_VIDEO_HI_URL));
		contentValues.put(COLUMN_VIDEO_LO_URL, jsObject.getString(TAG_VIDEO_LO_URL));
		contentValues.put(COLUMN_VIDEO_WEB_URL, jsObject.getString(TAG_VIDEO_WEB_URL));
		contentValues.put(COLUMN_IMAGE_URL, jsObject.getString(TAG_IMAGE_URL));
		contentValues.put(COLUMN_MATCH_ID, jsObject.getLong(TAG_MATCH_ID));
	}

	private void initialiseFromDatabase(long videoId) {
		ArrayList<ContentValues> values = initialiseFromSingleTableHelper(COLUMN_ID, Long.toString(videoId), TABLE_NAME,
				new String[] { COLUMN_ID, COLUMN_TYPE, COLUMN_TITLE, COLUMN_DESCRIPTION, COLUMN_COPYRIGHT,
						COLUMN_PUB_DATE, COLUMN_PUB_DATE_MS, COLUMN_VIDEO_HI_URL, COLUMN_VIDEO_LO_URL, COLUMN_VIDEO_WEB_URL,
						COLUMN_IMAGE_URL, COLUMN_MATCH_ID });
		// When no row matches, contentValues stays empty and every getter returns null.
		if (values != null && values.size() > 0) {
			contentValues = values.get(0);
		}
	}

	/**
	 * This item is added by primary key COLUMN_ID, a video can be updated with new data.
	 */
	@Override
	public int insertOrUpdate() {
		// Deleting first turns the insert into a replace, so a video always ends up with the
		// latest data; returns 1 only when the insert succeeds.
		deleteOnKeyHelper(COLUMN_ID, videoId, TABLE_NAME);
		return (insertOrUpdateHelper(TABLE_NAME, contentValues) ? 1 : 0);
	}

	/**
	 * Returns video ID
	 * 
	 * @return Unique ID of video
	 */
	public Long getVideoId() {
		// Reads the stored column rather than the videoId field, so it is null for an item whose
		// row was not found.
		return contentValues.getAsLong(COLUMN_ID);
	}

	/**
	 * Returns type
	 * 
	 * @return The type
	 */
	public Long getType() {
		return contentValues.getAsLong(COLUMN_TYPE);
	}

	/**
	 * Returns title
	 * 
	 * @return The Title of the video
	 */
	public String getTitle() {
		return contentValues.getAsString(COLUMN_TITLE);
	}

	/**
	 * Returns the description
	 * 
	 * @return The video's description
	 */
	public String getDescription() {
		return contentValues.getAsString(COLUMN_DESCRIPTION);
	}

	/**
	 * Returns the copyright string
	 * 
	 * @return The copyright
	 */
	public String getCopyright() {
		return contentValues.getAsString(COLUMN_COPYRIGHT);
	}

	/**
	 * Returns the publication date
	 * 
	 * @return The date the video was published
	 */
	public String getPubDate() {
		return contentValues.getAsString(COLUMN_PUB_DATE);
	}

	/**
	 * Returns the publication date in milliseconds since UTC epoch
	 * 
	 * @return The date the video was published in milliseconds
	 */
	public Long getPubDateMS() {
		return contentValues.getAsLong(COLUMN_PUB_DATE_MS);
	}

	/**
	 * Returns the video high quality URL
	 * 
	 * @return The URL link to the hi quality video
	 */
	public String getVideoHiUrl() {
		return contentValues.getAsString(COLUMN_VIDEO_HI_URL);
	}

	/**
	 * Returns the video low quality URL
	 * 
	 * @return The URL link to the low quality video
	 */
	public String getVideoLoUrl() {
		return contentValues.getAsString(COLUMN_VIDEO_LO_URL);
	}

	/**
	 * Returns the video web URL
	 * 
	 * @return The URL link to the video on the web
	 */
	public String getVideoWebUrl() {
		return contentValues.getAsString(COLUMN_VIDEO_WEB_URL);
	}

	/**
	 * Returns the image URL
	 * 
	 * @return The URL link to the thumbnail image for the video
	 */
	public String getImageUrl() {
		return contentValues.getAsString(COLUMN_IMAGE_URL);
	}

	/**
	 * Returns the associated MatchId
	 * 
	 * @return The MatchId which is an index of the Match table
	 */
	public Long getMatchId() {
		return contentValues.getAsLong(COLUMN_MATCH_ID);
	}
}
