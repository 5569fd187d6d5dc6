/*
 * Base list screen for match rows held in a PoolMatchCursor: a subclass sets poolMatchCursor, then
 * calls installListAdapter, and later swaps data in through updatePoolMatchCursor or
 * installNewCursor. A background view is shown only while the cursor has no rows. Each onResume
 * calls the subclass's refreshCursor and then scrolls back to the last clicked row. A tapped row
 * opens MatchOverviewActivity, passing the match id taken from the row view's tag.
 */
package com.zenbetix.AndroidClient.MatchCentre;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zenbetix.AndroidClient.BaseListActivity;
import com.zenbetix.AndroidClient.R;
import com.zenbetix.AndroidClient.RwcApplication;
import com.zenbetix.AndroidClient.feedManager.PoolMatchCursor;

abstract public class MatchCentreListActivity extends BaseListActivity
{

    /**
     * Must be set before installListAdapter runs, because that method reads its cursor to build
     * the adapter; onDestroy closes that cursor.
     */
    protected PoolMatchCursor poolMatchCursor;
    protected MatchListCursorAdapter listAdapter;
    
    /**
     * Read only when installListAdapter builds the adapter, so calling setPoolHeaders afterwards
     * does not change the adapter already installed.
     */
    private boolean poolHeaderVisible = true;
    /**
     * Position of the last clicked row, 0 until a row is clicked; onResume selects it again.
     */
    private int _scrollPosition = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {   
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        this.poolMatchCursor.cursor.close();
    }
    
    public void setPoolHeaders(boolean header)
    {
        poolHeaderVisible = header;
    }
    
    
    protected void closeCursor()
    {
        // The checks let this run more than once, or before any cursor has been set, without
        // touching a missing or already closed cursor.
        if(poolMatchCursor != null && poolMatchCursor.cursor != null && !poolMatchCursor.cursor.isClosed())
        {
            this.poolMatchCursor.cursor.close();
        }
    }
    
    protected void updatePoolMatchCursor(PoolMatchCursor pmc)
    {
        poolMatchCursor = pmc;
        // listAdapter must already exist, so installListAdapter has to run before the first call
        // here.
        installNewCursor(poolMatchCursor.cursor);
    }
    
    
    protected void installNewCursor(Cursor newCursor)
    {
        // CursorAdapter.changeCursor closes the previous cursor; the background is then hidden
        // when there are rows and shown when there are 0.
        listAdapter.changeCursor(newCursor);
        if(newCursor.getCount() > 0)
            findViewById(R.id.background).setVisibility(View.GONE);
        else
            findViewById(R.id.background).setVisibility(View.VISIBLE);
    }
    
    protected void installListAdapter()
    {
        //Set up 'footer' to space out last match in list
        View spacerView = new View(this);
        // The footer height is 2 scaled by display density, e.g. 3 px at density 1.5; it is added
        // before setListAdapter, which older ListView versions require for footers.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams
        (AbsListView.LayoutParams.MATCH_PARENT, (int)(2 * RwcApplication.displayDensity));
        spacerView.setLayoutParams(layoutParams);
        getListView().addFooterView(spacerView);
        
        //Install List Adapter to draw data onto MatchBoxes
        listAdapter = new MatchListCursorAdapter(this, poolMatchCursor.cursor, poolHeaderVisible, MatchListCursorAdapter.MatchBoxType.MatchBoxDefault);
        
        if(poolMatchCursor.cursor.getCount() > 0)
            findViewById(R.id.background).setVisibility(View.GONE);
        else
            findViewById(R.id.background).setVisibility(View.VISIBLE);
        
        
        setListAdapter(listAdapter);
        
        // A transparent selector and zero-height dividers mean rows get no highlight or separator
        // lines; the cache colour hint matches the list background.
        getListView().setSelector(R.drawable.transparent_rectangle);
        getListView().setCacheColorHint(getResources().getColor(R.color.background_0));
        getListView().setBackgroundColor(getResources().getColor(R.color.background_0));
        getListView().setDivider(getResources().getDrawable(R.drawable.transparent_rectangle));
        getListView().setDividerHeight(0);
        getListView().setHeaderDividersEnabled(false);
        getListView().setFooterDividersEnabled(false);
    }

    
    /**
     * Called from every onResume, so the list is reloaded each time the activity comes back to the
     * front.
     */
    abstract public void refreshCursor();
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id)
    {    
        //Remember the clicked position so the list can be restored on resume.
        this._scrollPosition = position;
        
        // The row view's tag must hold a Long; any other type makes this cast throw.
        Long match_id = (Long) v.getTag();
        
        Intent intent = new Intent(this,MatchOverviewActivity.class);
        intent.putExtra("_id", match_id);
        startActivity(intent);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item)
    {
        //Propagate Menu calls upto parent if it hasn't yet been used up by another menu callback method
        return super.onMenuItemSelected(featureId, item) || (getParent() != null && getParent().onMenuItemSelected(featureId, item));
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        
        // The cursor is refreshed first, so the saved position is applied to the new rows.
        refreshCursor();
        getListView().setSelection(_scrollPosition);
    }
    
}
