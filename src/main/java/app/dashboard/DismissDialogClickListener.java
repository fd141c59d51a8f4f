/*
 * Cancels the given dialog when the attached view is clicked; the ImageDialog owner argument is
 * not kept.
 */
package app.dashboard;

import android.app.Dialog;
import android.view.View;

public class DismissDialogClickListener implements View.OnClickListener {
	public final Dialog dialog;

	public DismissDialogClickListener(final ImageDialog owner, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
