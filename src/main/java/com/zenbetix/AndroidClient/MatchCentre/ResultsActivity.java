/*
 * Lists match results from a cursor that FeedCursorFactory.getCursorForResults supplies. onCreate
 * sets the layout, hands the cursor to the activity's cursor management and installs the list
 * adapter. refreshCursor swaps in a fresh cursor through updatePoolMatchCursor. If either call
 * throws a ParseException, the stack trace is printed and the cursor is left unset or unchanged.
 */
package com.zenbetix.AndroidClient.MatchCentre;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.zenbetix.AndroidClient.R;
import com.zenbetix.AndroidClient.RwcApplication;
import com.zenbetix.AndroidClient.feedManager.FeedCursorFactory;

import java.text.ParseException;

public class ResultsActivity extends MatchCentreListActivity {
	private static final String TAG = "MatchCentreListActivity";
	
	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.matches_results);
		// Must follow setContentView, because it looks up android.R.id.empty in the results
		// layout.
		setEmptyTextFont();
		
		try {
			poolMatchCursor = FeedCursorFactory.getCursorForResults();
			
			Log.i(TAG, "Rows returned = " + poolMatchCursor.cursor.getCount());
			startManagingCursor(poolMatchCursor.cursor);
			
			installListAdapter();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	private void setEmptyTextFont() {
		TextView emptyText = (TextView) findViewById(android.R.id.empty);
		emptyText.setTypeface(RwcApplication.rwcBold);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void refreshCursor() {
		try {
			updatePoolMatchCursor(FeedCursorFactory.getCursorForResults());
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
}
