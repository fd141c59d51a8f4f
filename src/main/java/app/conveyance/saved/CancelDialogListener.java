/*
 * Dialog click listener whose onClick does nothing; the constructor ignores its fragment argument.
 */
package app.conveyance.saved;

import android.content.DialogInterface;

public class CancelDialogListener implements DialogInterface.OnClickListener{

	public CancelDialogListener(SavedConveyancesFragment s){}

	@Override
	public void onClick(DialogInterface dialog, int which) {}
}
