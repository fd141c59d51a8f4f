package app.dashboard;

import com.lanretec.localconveyance.verticle.common.dashboard.Dashboard;

/**
 * Keeps a dashboard reference; adds no methods of its own.
 */
public class DashboardListener implements app.res.EventListener {

	public final Dashboard dashboard;

	public DashboardListener(final Dashboard dashboard) {
		this.dashboard = dashboard;
	}
}
