package com.zenbetix.AndroidClient;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Default behaviour for all activities
 */
public abstract class BaseActivity extends Activity
{
	// the refresh menu item for enabling or disabling
	private MenuItem refreshItem;
	
	/**
	 * <p>Whether the activity contains a home menu item</p>
	 * <p>Default is true</p>
	 */
	protected boolean hasHomeMenuItem()
	{
		return true;
	}
	
	/**
	 * Whether the view has a refresh menu item. Default implementation
	 * is that it has a refresh menu only if the parent tab has one.
	 */
	protected boolean hasRefreshMenuItem()
	{
		// Only a BaseTabActivity parent is expected; any other parent type makes this cast throw.
		return getParent() != null && ((BaseTabActivity)getParent()).hasRefreshMenuItem();
	}
	
	protected boolean canRefresh()
	{
		return true;
	}
	
	/**
	 * Called when the user asks to refresh
	 * <p>Default implementation is to ask the parent tab</p>
	 */
	protected void onRefresh()
	{
		if(getParent() != null)
			((BaseTabActivity)getParent()).onRefresh();
	}
	
	/**
	 * Notify that whether the activity is refreshable may
	 * have changed. Use as required
	 */
	protected void notifyRefreshEnabledChanged()
	{
		// Reapplies canRefresh() to the cached item; does nothing until onPrepareOptionsMenu has
		// run.
		setRefreshMenuItemEnabled(canRefresh());
	}
	
	/**
	 * Use to enable or disable the refresh menu item
	 */
	protected void setRefreshMenuItemEnabled(boolean enabled)
	{
		if(refreshItem != null)
			refreshItem.setEnabled(enabled);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		boolean ret = super.onPrepareOptionsMenu(menu);
		
	    // find the refresh menu item so we can use it
	    refreshItem = menu.findItem(R.id.RefreshMenuItem);
	    if(refreshItem != null)
	    {
	    	refreshItem.setEnabled(canRefresh());
	    	ret = true;
	    }
	    else
	    	ret = ret || hasHomeMenuItem() || hasRefreshMenuItem();
	    
		return ret;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		
		boolean ret = false;
		
		// The findItem checks stop a second inflate from adding duplicate items if the menu was
		// already filled.
		if(hasHomeMenuItem() && menu.findItem(R.id.HomeMenuItem) == null)
		{
			getMenuInflater().inflate(R.menu.home, menu);
			ret = true;
		}
		
		if(hasRefreshMenuItem() && menu.findItem(R.id.RefreshMenuItem) == null)
		{
			getMenuInflater().inflate(R.menu.refresh, menu);
			ret = true;
		}
		
		return ret;
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item)
	{
		boolean ret = true; 
		
		if (item.getItemId() == R.id.HomeMenuItem)
        {
			Intent dashboard = new Intent(this, DashboardActivity.class);
			// CLEAR_TOP drops activities above an existing dashboard instead of stacking a new
			// one.
			dashboard.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(dashboard);
        }
		else
			if (item.getItemId() == R.id.RefreshMenuItem)
			{
	       		onRefresh();
			}
			else
				ret = super.onMenuItemSelected(featureId, item);
		
		return ret;
	}
	
	@Override
	protected void onStart()
	{		
		super.onStart();
		// Counted on start and released on stop, so the two calls match one for one.
		RwcApplication.incrementActivityCount();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		RwcApplication.decrementActivityCount();
	}
}
