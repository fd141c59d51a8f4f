/*
 * On click, loads the Dashboard's request state with the "refreshPolicy" tag and the current
 * token, then runs a new RequestTask.
 */
package app.dashboard;

import android.view.View;

import com.lanretec.localconveyance.verticle.common.dashboard.Dashboard;

public class RefreshPolicyClickListener implements View.OnClickListener {
	public final Dashboard dashboard;

	public RefreshPolicyClickListener(final Dashboard dashboard) {
		this.dashboard = dashboard;
	}

	@Override
	public void onClick(View v) {
		Dashboard.setRequesterTag(dashboard, "refreshPolicy");
		// Parameter names and values pair by index, so "token" maps to the current token.
		Dashboard.setRequestParamNames(dashboard, new String[] { "token" });
		Dashboard.setRequestValues(dashboard, new String[] { Dashboard.getCurrentToken(dashboard) });
		dashboard.new RequestTask()
				.execute(new String[0]);
	}
}
