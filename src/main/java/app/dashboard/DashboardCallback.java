package app.dashboard;

import com.lanretec.localconveyance.verticle.common.dashboard.Dashboard;

/**
 * Keeps a dashboard reference; adds no methods of its own.
 */
public class DashboardCallback implements app.res.EventCallback {
	public final Dashboard dashboard;

	public DashboardCallback(final Dashboard dashboard) {
		this.dashboard = dashboard;
	}
}
