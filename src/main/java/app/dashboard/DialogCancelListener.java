/*
 * Dialog button handler that cancels the dialog whatever button was pressed; the CameraCustom
 * argument is not stored.
 */
package app.dashboard;

import android.content.DialogInterface;

import com.lanretec.localconveyance.verticle.common.dashboard.CameraCustom;

public class DialogCancelListener implements DialogInterface.OnClickListener {
	@SuppressWarnings("unused")
	public DialogCancelListener(CameraCustom camera) {

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
