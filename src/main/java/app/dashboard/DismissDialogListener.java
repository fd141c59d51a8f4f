/*
 * Dialog button handler that takes no action on click; the Dashboard passed to the constructor is
 * not stored.
 */
package app.dashboard;

import android.content.DialogInterface;

import com.lanretec.localconveyance.verticle.common.dashboard.Dashboard;

public class DismissDialogListener implements DialogInterface.OnClickListener {

	@SuppressWarnings("unused")
	public DismissDialogListener(final Dashboard dashboard) {

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
