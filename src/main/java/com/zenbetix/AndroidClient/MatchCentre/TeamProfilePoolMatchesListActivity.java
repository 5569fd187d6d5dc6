/*
 * Base list screen for a team's pool matches. Subclasses assign poolMatchCursor and teamID, then
 * call listAdapter, which wraps the cursor in a MatchListCursorAdapter with pool-style match boxes
 * and styles the list. Tapping a row opens the match overview for the match id stored in that row
 * view's tag.
 */
package com.zenbetix.AndroidClient.MatchCentre;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zenbetix.AndroidClient.BaseListActivity;
import com.zenbetix.AndroidClient.R;
import com.zenbetix.AndroidClient.feedManager.PoolMatchCursor;

public class TeamProfilePoolMatchesListActivity extends BaseListActivity {
	
	protected PoolMatchCursor poolMatchCursor;
	public Long teamID;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	protected void listAdapter()
	{

		// poolMatchCursor must be assigned before this call, or dereferencing it throws.
		MatchListCursorAdapter poolMatchListCursorAdapter = new MatchListCursorAdapter(this, poolMatchCursor.cursor, false, MatchListCursorAdapter.MatchBoxType.MatchBoxPoolType);
		
		this.setListAdapter(poolMatchListCursorAdapter);
		this.getListView().setSelector(R.drawable.transparent_rectangle);
		// Matching the cache colour hint to the background keeps scrolling from drawing the
		// default hint colour behind rows.
		this.getListView().setCacheColorHint(this.getResources().getColor(R.color.background_0));
		this.getListView().setBackgroundColor(this.getResources().getColor(R.color.background_0));
		this.getListView().setDividerHeight(0);

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	 {
        Intent intent = new Intent(this, MatchOverviewActivity.class);
		
		// Relies on the adapter tagging each row view with a Long match id, which is unboxed here.
		long matchId = (Long) v.getTag();
		intent.putExtra("_id", matchId);
		startActivity(intent);
	}
}
