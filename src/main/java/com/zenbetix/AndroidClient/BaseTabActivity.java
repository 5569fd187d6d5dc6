package com.zenbetix.AndroidClient;

import android.app.TabActivity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Default behaviour for all tab based activities
 */
public abstract class BaseTabActivity extends TabActivity {
	// the refresh menu item for enabling or disabling
	private MenuItem refreshItem;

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
	 * Does not have a refresh menu item by default.
	 */
	protected boolean hasRefreshMenuItem() {
		// Subclasses that support refresh override this. Child activities check it to decide
		// whether to show their own item.
		return false;
	}

	protected boolean canRefresh() {
		return true;
	}

	/**
	 * Called when the user asks to refresh
	 * <p>
	 * Default implementation is to do nothing
	 * </p>
	 */
	protected void onRefresh() {

	}

	/**
	 * Notify that whether the activity is refreshable may have changed. Use as
	 * required
	 */
	protected void notifyRefreshEnabledChanged() {
		// Child activities call this through notifyRefreshStatusChanged; it does nothing before
		// the menu is prepared.
		setRefreshMenuItemEnabled(canRefresh());
	}

	/**
	 * Use to enable or disable the refresh menu item
	 */
	protected void setRefreshMenuItemEnabled(boolean enabled) {
		if (refreshItem != null)
			refreshItem.setEnabled(enabled);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean ret = super.onPrepareOptionsMenu(menu);

		// find the refresh menu item so we can use it
		refreshItem = menu.findItem(R.id.RefreshMenuItem);
		if (refreshItem != null) {
			refreshItem.setEnabled(canRefresh());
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
			// CLEAR_TOP removes activities above an existing dashboard.
			dashboard.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(dashboard);
		} else if (item.getItemId() == R.id.RefreshMenuItem)
			onRefresh();
		else
			ret = super.onMenuItemSelected(featureId, item);

		return ret;
	}
}
