package app.conveyance.saved;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

/**
 * Dialog button handler that deletes the saved conveyance at position from the database and from
 * the list shown.
 */
public class DeleteRecordClickListener implements DialogInterface.OnClickListener{

	public final SavedConveyancesFragment fragment;
	public final int position;

	public DeleteRecordClickListener(SavedConveyancesFragment f, int pos){
		fragment = f; position = pos;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.getDatabase().open();
		// Deletes by conveyanceId before removing the item, since position no longer points at
		// that record afterwards.
		fragment.getDatabase().deleteConveyance(fragment.getConveyances().get(position).conveyanceId);
		fragment.getConveyances().remove(position);
		fragment.getAdapter().a.a();
		fragment.getDatabase().dbHelper.close();
		// After the last record goes, the empty message is shown.
		if(fragment.getConveyances().size() == 0){
			fragment.getNoRecordsView().setVisibility(View.VISIBLE);
			fragment.getNoRecordsView().setText("No record found");
		}
		Toast.makeText(fragment.getContext(), "Deleted successfully.",
				Toast.LENGTH_SHORT).show();
	}
}
