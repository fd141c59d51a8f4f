/*
 * Dialog button handler that deletes one saved conveyance. It removes the row from the database by
 * its columnId and from the fragment's list, then refreshes the adapter. When nothing is left, it
 * shows the empty view.
 */
package app.conveyance.saved;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

public class DeleteRecordClickListener implements DialogInterface.OnClickListener{

	public final SavedConveyancesFragment fragment;
	/**
	 * Captured when the dialog is built, so the list must not change before the button is tapped,
	 * or a different row is deleted.
	 */
	public final int position;

	public DeleteRecordClickListener(SavedConveyancesFragment f, int pos){
		fragment = f; position = pos;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SavedConveyancesFragment.getDatabase(fragment).open();
		// Deletes by columnId before removing the item, since position no longer points at
		// that record afterwards.
		SavedConveyancesFragment.getDatabase(fragment).deleteConveyance(SavedConveyancesFragment.getConveyances(fragment).get(position).columnId);
		SavedConveyancesFragment.getConveyances(fragment).remove(position);
		SavedConveyancesFragment.getAdapter(fragment).notifyDataSetChanged();
		SavedConveyancesFragment.getDatabase(fragment).dbHelper.close();
		// The empty view is only updated here, once the last row has been removed.
		if(SavedConveyancesFragment.getConveyances(fragment).size() == 0){
			SavedConveyancesFragment.getNoRecordsView(fragment).setVisibility(View.VISIBLE);
			SavedConveyancesFragment.getNoRecordsView(fragment).setText("No record found");
		}
		Toast.makeText(fragment.getContext(), "Deleted successfully.",
				Toast.LENGTH_SHORT).show();
	}
}
