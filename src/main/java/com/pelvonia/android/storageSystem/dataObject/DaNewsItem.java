/*
 * Maps one news article between three forms: its compact-key JSON, a ContentValues row keyed by
 * column name, and the newsitem table. The JSON constructors parse into contentValues, the id
 * constructor loads the row through the inherited single-table helper, and the context-only
 * constructor leaves it empty. Every getter reads from that same ContentValues and returns null
 * for any column that was never set. insertOrUpdate writes the row inside its own transaction and
 * reports 1 or 0.
 */
package com.pelvonia.android.storageSystem.dataObject;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zenbetix.AndroidClient.RwcDateFormat;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DaNewsItem extends DataObject {

    private static final String TAG_ID            = "id";
    private static final String TAG_TITLE         = "tt";
    private static final String TAG_SUMMARY       = "sm";
    private static final String TAG_DATE_TIME     = "dt";
    private static final String TAG_COPYRIGHT     = "cp";
    private static final String TAG_ARTICLE_URL   = "url";
    private static final String TAG_CAPTION       = "cpt";
    private static final String TAG_PHOTO_URL     = "urlimg";
    private static final String TAG_PHOTO_URL_ALTERNATIVE     = "im";
    private static final String TAG_TEXT          = "txt";
    private static final String TAG_PARAGRAPH     = "par";
    private static final String TAG_TEAM_ID       = "tmid";
    private static final String TAG_POSITION      = "pos";

    private static final String COLUMN_ID           = "_id";
    private static final String COLUMN_TITLE        = "Title";
    private static final String COLUMN_SUMMARY      = "Summary";
    private static final String COLUMN_PUBLISHED    = "PublishedDateTime";
    private static final String COLUMN_PUBLISHED_MILLI_SEC    = "PublishedDateTimeMS";
    private static final String COLUMN_COPYRIGHT    = "Copyright";
    private static final String COLUMN_CAPTION      = "Caption";
    private static final String COLUMN_ARTICLE_URL  = "ArticleUrl";
    private static final String COLUMN_HTML         = "HtmlText";
    private static final String COLUMN_PHOTO_URL    = "PhotoUrl";
    private static final String COLUMN_TEAM_ID      = "Team_id";
    private static final String COLUMN_POSITION     = "pos";

    private static final String TABLE_NAME        = "newsitem";

    protected static final int DOWNLOAD_PRIORITY  = 5;

    private ContentValues contentValues           = new ContentValues();

    public DaNewsItem(String data, Context context) throws JSONException, ParseException {
        super(context);
        final JSONObject jsObject = new JSONObject(data);
        initialiseFromJson(jsObject);
    }

    public DaNewsItem(JSONObject jsObject, Context context) throws JSONException, ParseException {
        super(context);
        initialiseFromJson(jsObject);
    }

    public DaNewsItem(Context context, long id) {
        super(context);
        initialiseFromDatabase(id);
    }

    public DaNewsItem(Context context) {
        super(context);
    }

    /**
     * Keys id, tt, sm, dt, cp and url are required, because getLong and getString throw
     * JSONException when a key is missing. The keys pos, cpt, the two photo keys, txt and tmid are
     * optional and leave their columns unset when absent.
     */
    private void initialiseFromJson(JSONObject jsObject) throws JSONException {
        contentValues.put(COLUMN_ID,            jsObject.getLong(TAG_ID));
        if(jsObject.has(TAG_POSITION))
            contentValues.put(COLUMN_POSITION,      jsObject.getLong(TAG_POSITION));
        contentValues.put(COLUMN_TITLE,         jsObject.getString(TAG_TITLE));
        contentValues.put(COLUMN_SUMMARY,       jsObject.getString(TAG_SUMMARY));
        // Only the first T is replaced, which turns a "<date>T<time>" value into the
        // space-separated "<date> <time>" text. That text is stored in PublishedDateTime and also
        // passed to the millisecond conversion.
        String dateTime = jsObject.getString(TAG_DATE_TIME).replaceFirst("T"," ");
        contentValues.put(COLUMN_PUBLISHED,     dateTime);
        // A ParseException is printed and swallowed. The item still loads with its text timestamp,
        // but PublishedDateTimeMS stays unset and getPublishedDateTimeMS returns null.
        try {
            contentValues.put(COLUMN_PUBLISHED_MILLI_SEC, RwcDateFormat.sqlDateTimeToLong(dateTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        contentValues.put(COLUMN_COPYRIGHT,     jsObject.getString(TAG_COPYRIGHT));
        if(jsObject.has(TAG_CAPTION))
            contentValues.put(COLUMN_CAPTION, jsObject.getString(TAG_CAPTION));
        contentValues.put(COLUMN_ARTICLE_URL,   jsObject.getString(TAG_ARTICLE_URL));
        // urlimg wins when both photo keys are present. When neither is present, PhotoUrl stays
        // unset.
        if(jsObject.has(TAG_PHOTO_URL))
        {
            contentValues.put(COLUMN_PHOTO_URL, jsObject.getString(TAG_PHOTO_URL));
        }
        else if(jsObject.has(TAG_PHOTO_URL_ALTERNATIVE))
        {
            // Use "im" as URL when "urlimg" is not supplied.
            contentValues.put(COLUMN_PHOTO_URL, jsObject.getString(TAG_PHOTO_URL_ALTERNATIVE));
        }

        // Each element of txt must be an object with a par string. Every paragraph, including the
        // last, is followed by a blank line, so paragraphs "A" and "B" give "A\n\nB\n\n". An empty
        // array stores an empty string.
        if(jsObject.has(TAG_TEXT)){
            StringBuffer articleBody = new StringBuffer();
            JSONArray jsParagraphs = jsObject.getJSONArray(TAG_TEXT);
            for(int i=0; i < jsParagraphs.length(); i++){
                articleBody.append(jsParagraphs.getJSONObject(i).getString(TAG_PARAGRAPH));
                articleBody.append("\n\n");
            }
            contentValues.put(COLUMN_HTML, articleBody.toString());
        }
        // getString returns a numeric tmid as text, so the length check skips an empty value. A
        // non-empty value that is not a number makes getLong throw JSONException.
        if (jsObject.has(TAG_TEAM_ID) && jsObject.getString(TAG_TEAM_ID).length() > 0) {
            contentValues.put(COLUMN_TEAM_ID, jsObject.getLong(TAG_TEAM_ID));
        }
    }

    private void initialiseFromDatabase(long newsItemId) {
        // Team_id is not in this column list, so an item loaded here carries no team id even when
        // the stored row has one.
        final String[] columns = { COLUMN_ID, COLUMN_POSITION, COLUMN_TITLE, COLUMN_SUMMARY, COLUMN_PUBLISHED, COLUMN_PUBLISHED_MILLI_SEC, COLUMN_COPYRIGHT, COLUMN_CAPTION, COLUMN_ARTICLE_URL, COLUMN_HTML, COLUMN_PHOTO_URL };
        // Only the first returned row is used. When the helper returns null, contentValues stays
        // empty and every getter returns null.
        final ArrayList<ContentValues> newsItem = initialiseFromSingleTableHelper(COLUMN_ID, "" + newsItemId, TABLE_NAME, columns);
        if (newsItem != null) {
            contentValues = newsItem.get(0);
        }
    }

    public int insertOrUpdate() {
        int rowsAffected = 0;
        final SQLiteDatabase db = getDatabase();
        // The single write commits only if insertOrUpdateHelper returns without throwing. An
        // exception skips setTransactionSuccessful, and endTransaction then rolls the write back.
        db.beginTransaction();
        try {
            // A true result from the helper counts as one affected row, so the method returns
            // either 0 or 1.
            if(insertOrUpdateHelper(TABLE_NAME, contentValues))
                rowsAffected++;
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        return rowsAffected;
    }

    public static ArrayList<String> getAllIdValues(Context context) {
        // Delegates to the shared helper, passing the table name and the PublishedDateTime column.
        // DaNewsItems loads its items in the order of the ids returned here.
        return getAllIdValuesReverse(TABLE_NAME, context, COLUMN_PUBLISHED);
    }

    public Long getId(){
        return contentValues.getAsLong(COLUMN_ID);
    }

    public String getTitle(){
        return contentValues.getAsString(COLUMN_TITLE);

    }

    public String getSummary(){
        return contentValues.getAsString(COLUMN_SUMMARY);
    }

    public String getPublishedDateTime(){
        return contentValues.getAsString(COLUMN_PUBLISHED);
    }

    public Long getPublishedDateTimeMS(){
        return contentValues.getAsLong(COLUMN_PUBLISHED_MILLI_SEC);
    }

    public String getCopyright() {
        return contentValues.getAsString(COLUMN_COPYRIGHT);
    }

    public String getCaption() {
        return contentValues.getAsString(COLUMN_CAPTION);
    }

    public String getArticleUrl() {
        return contentValues.getAsString(COLUMN_ARTICLE_URL);
    }

    public String getArticleBody() {
        return contentValues.getAsString(COLUMN_HTML);
    }

    public String getPhotoUrl() {
        return contentValues.getAsString(COLUMN_PHOTO_URL);
    }
}
