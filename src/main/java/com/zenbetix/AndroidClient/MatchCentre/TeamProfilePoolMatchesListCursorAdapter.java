/*
 * Fills a list row from each cursor row by inflating the match_box layout and passing the row's
 * first column to MatchBox.configureMatchBoxPools.
 */
package com.zenbetix.AndroidClient.MatchCentre;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.zenbetix.AndroidClient.R;

public class TeamProfilePoolMatchesListCursorAdapter extends CursorAdapter {

	public TeamProfilePoolMatchesListCursorAdapter(Context context, Cursor c) {
		super(context, c);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ViewGroup viewGroup = (ViewGroup)view;
		// Column 0 is read as a long and is the only cursor value used; MatchBox fills the rest of
		// the box.
		MatchBox.configureMatchBoxPools(viewGroup, cursor.getLong(0));

	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		final LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with no parent, so the root's layout params from XML are not applied; newView
		// runs only when no view can be reused.
		final ViewGroup newView = (ViewGroup) inflater.inflate(R.layout.match_box, null);

		return newView;
	}

}
