package com.zenbetix.AndroidClient;

import android.app.ListActivity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Default behaviour for all list activities
 */
public abstract class BaseListActivity extends ListActivity {
	
	/**
	 * <p>
	 * Whether the activity contains a home menu item
	 * </p>
	 * <p>
	 * Default is true
	 * </p>
	 */
	protected boolean hasHomeMenuItem() {
		return true;
	}

	/**
	 * Whether the view has a refresh menu item. Default implementation is that
	 * it has a refresh menu only if the parent tab has one.
	 */
	protected boolean hasRefreshMenuItem() {
		return getParent() != null
				&& ((BaseTabActivity) getParent()).hasRefreshMenuItem();
	}

	protected boolean canRefresh() {
		return true;
	}

	/**
	 * Called when the user asks to refresh
	 * <p>Default implementation is to ask the parent tab</p>
	 */
	protected void onRefresh() {
		if (getParent() != null)
			((BaseTabActivity) getParent()).onRefresh();
	}
	
	/**
	 * Notify that whether the activity is refreshable may
	 * have changed. Use as required
	 */
	protected void notifyRefreshStatusChanged() {
		// The refresh item belongs to the parent tab, so the parent's menu state is updated, not
		// this one.
		if (getParent() != null)
			((BaseTabActivity) getParent()).notifyRefreshEnabledChanged();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean ret = super.onPrepareOptionsMenu(menu);

		MenuItem refresh = menu.findItem(R.id.RefreshMenuItem);

		if (refresh != null) {
			refresh.setEnabled(canRefresh());
			ret = true;
		} else
			ret = ret || hasHomeMenuItem() || hasRefreshMenuItem();

		return ret;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean ret = super.onCreateOptionsMenu(menu);
		// The findItem checks stop a second inflate from adding duplicate items.
		if (hasHomeMenuItem() && menu.findItem(R.id.HomeMenuItem) == null) {
			getMenuInflater().inflate(R.menu.home, menu);
			ret = true;
		}

		if (hasRefreshMenuItem() && menu.findItem(R.id.RefreshMenuItem) == null) {
			getMenuInflater().inflate(R.menu.refresh, menu);
			ret = true;
		}

		return ret;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		boolean ret = true;

		if (item.getItemId() == R.id.HomeMenuItem) {
			Intent dashboard = new Intent(this, DashboardActivity.class);
			// CLEAR_TOP returns to an existing dashboard instead of stacking a new one.
			dashboard.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(dashboard);
		} else if (item.getItemId() == R.id.RefreshMenuItem)
			onRefresh();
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
