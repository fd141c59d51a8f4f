/*
 * Forwards bottom-bar tab selections to the Dashboard given at construction. DashboardListener
 * sends re-taps through the same selectTab, so both paths open a tab the same way.
 */
package app.dashboard;

import android.support.annotation.IdRes;

import com.lanretec.localconveyance.verticle.common.dashboard.Dashboard;
import com.roughike.bottombar.OnTabSelectListener;

/**
 * Hands the bottom-bar tab id to Dashboard.selectTab.
 */
public class DashboardCallback implements OnTabSelectListener {
	public final Dashboard dashboard;

	public DashboardCallback(final Dashboard dashboard) {
		this.dashboard = dashboard;
	}

	@Override
	public void onTabSelected(@IdRes int tabId) {
		dashboard.selectTab(tabId);
	}
}
