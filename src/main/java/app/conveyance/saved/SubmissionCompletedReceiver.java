/*
 * Receives "Action_completed" broadcasts for a SavedConveyancesFragment. A "service" extra of
 * "completed" ends the submission: it turns MapConstants.enabled off, shows a toast, stops the
 * background service and unregisters the fragment's completion receiver. Any other value resyncs
 * the list with the addConveyance table.
 */
package app.conveyance.saved;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Toast;

import app.util.MapConstants;

public class SubmissionCompletedReceiver extends BroadcastReceiver {
    public final SavedConveyancesFragment fragment;

    public SubmissionCompletedReceiver(SavedConveyancesFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("Action_completed")) {
            if (intent.getStringExtra("service").equals("completed")) {
                try{
                    // Any exception in these steps is swallowed, so the steps after it are
                    // skipped.
                    MapConstants.enabled = false;
                    Toast.makeText(context,"Submission completed.",
							Toast.LENGTH_SHORT).show();
                    SavedConveyancesFragment.stopBackgroundService(fragment);
                    SavedConveyancesFragment.unregisterCompletionReceiverOf(fragment);
                }catch (Exception e){ }
            }else{
                SavedConveyancesFragment.getDatabase(fragment).open();
                Cursor rows = SavedConveyancesFragment.getDatabase(fragment).database.rawQuery(
                        "SELECT * FROM addConveyance", null);
                int rowCount = rows.getCount();
                rows.close();
                // The list is rebuilt only when the stored record count differs from the table's
                // row count. For example, a count of 5 against 4 rows reloads the pending
                // conveyances, stores the new list's size as the count and sets a fresh
                // ConveyanceAdapter on the RecyclerView.
                if(SavedConveyancesFragment.getRecordCount(fragment) != rowCount){
                    SavedConveyancesFragment.setConveyances(fragment, SavedConveyancesFragment.getDatabase(fragment).getPendingConveyances());
                    SavedConveyancesFragment.setRecordCount(fragment, SavedConveyancesFragment.getConveyances(fragment).size());
                    SavedConveyancesFragment.setAdapter(fragment, new ConveyanceAdapter(SavedConveyancesFragment.getVehicleCodes(fragment),
                            SavedConveyancesFragment.getConveyances(fragment)));
                    SavedConveyancesFragment.getRecyclerView(fragment).setAdapter(SavedConveyancesFragment.getAdapter(fragment));
                }
                // The helper is closed whether or not the list was rebuilt.
                SavedConveyancesFragment.getDatabase(fragment).dbHelper.close();
            }
        }
    }
}
