package com.zenbetix.AndroidClient.MatchCentre;

import android.os.Bundle;
import android.widget.TextView;

import com.zenbetix.AndroidClient.R;
import com.zenbetix.AndroidClient.RwcApplication;
import com.zenbetix.AndroidClient.feedManager.FeedCursorFactory;

import java.text.ParseException;

/**
 * 
 * The activity used to display all the matches scheduled for today. 
 *
 */
public class TodayActivity extends MatchCentreListActivity {
	
	private static final String MATCH_DAY = "MatchDay";
	private static final String NON_MATCH_DAY = "NonMatchDay";
	
	
	/**
	 * Called when the activity is first created. 
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matches_today);
        
        setEmptyTextFont();
        
      //get the cursor for today matches
        try {
        	// When the cursor cannot be built the list adapter is never installed and the screen
        	// shows only the empty view.
        	poolMatchCursor = FeedCursorFactory.getCursorForToday();
	        
		    startManagingCursor(poolMatchCursor.cursor);
		    //install the custom cursorAdapter on the listView
		    installListAdapter();
		} catch (ParseException e) {
			e.printStackTrace();
		}
       
	}
	
	private void setEmptyTextFont() {
		// Requires the layout to contain a TextView with android.R.id.empty, or this throws.
		TextView tv = (TextView) findViewById(android.R.id.empty);
        tv.setTypeface(RwcApplication.rwcBold);
	}
	
	/**
     * Method to refresh more easily the Cursor
     */
    @Override
	public void refreshCursor() {
		try {
			// A parse failure leaves the previous cursor in place.
			updatePoolMatchCursor(FeedCursorFactory.getCursorForToday());
		} catch (ParseException e) {
			e.printStackTrace();
		}
    }

}
