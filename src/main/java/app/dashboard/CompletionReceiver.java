/*
 * Waits for the "Action_completed" broadcast. When its "service" extra is "completed", it stops
 * the Dashboard's background service and then unregisters this receiver from it.
 */
package app.dashboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanretec.localconveyance.verticle.common.dashboard.Dashboard;

public class CompletionReceiver extends BroadcastReceiver {

	public final Dashboard dashboard;

	public CompletionReceiver(Dashboard dashboard) {
		this.dashboard = dashboard;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if (action.equals("Action_completed")) {
			String serviceState = intent.getStringExtra("service");
			if (serviceState.equals("completed")) {
				try {
                    Dashboard.stopBackgroundServiceOf(dashboard);
					Dashboard.unregisterCompletionReceiverOf(dashboard);
					System.out.println("** Action_completed ** ");
				} catch (Exception e) {
				}
			}
		}
	}
}
