/*
 * Shows the fixtures list: onCreate sets the layout, styles the empty-list text, gets a fixtures
 * cursor, hands it to the activity to manage and installs the list adapter, while refreshCursor
 * fetches a fresh one. A ParseException is only printed.
 */
package com.zenbetix.AndroidClient.MatchCentre;

import android.os.Bundle;
import android.widget.TextView;

import com.zenbetix.AndroidClient.R;
import com.zenbetix.AndroidClient.RwcApplication;
import com.zenbetix.AndroidClient.feedManager.FeedCursorFactory;

import java.text.ParseException;

public class FixturesActivity extends MatchCentreListActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set first, or findViewById cannot find the empty view.
		setContentView(R.layout.matches_fixtures);
		
		setEmptyTextFont();
		
		try
		{
			poolMatchCursor = FeedCursorFactory.getCursorForFixtures();
			startManagingCursor(poolMatchCursor.cursor);
			// Runs only if the cursor was obtained; a ParseException skips it.
			installListAdapter();
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
	}
	
	private void setEmptyTextFont()
	{
		// set the font for the empty view
		TextView empty = (TextView)findViewById(android.R.id.empty);
		empty.setTypeface(RwcApplication.rwcBold);
	}

	@Override
	public void refreshCursor()
	{
		try
		{
			updatePoolMatchCursor(FeedCursorFactory.getCursorForFixtures());
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
	}
}
