package app.dashboard;

import android.support.annotation.IdRes;

import com.lanretec.localconveyance.verticle.common.dashboard.Dashboard;
import com.roughike.bottombar.OnTabReselectListener;

/**
 * Hands a re-tapped bottom-bar tab's id to Dashboard.selectTab, so its screen opens again.
 */
public class DashboardListener implements OnTabReselectListener {

	public final Dashboard dashboard;

	public DashboardListener(final Dashboard dashboard) {
		this.dashboard = dashboard;
	}

	@Override
	public void onTabReSelected(@IdRes int tabId) {
		dashboard.selectTab(tabId);
	}
}
