package app.conveyance.saved;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import app.util.MapConstants;

/**
 * For "Action_completed", service "completed" ends the submit run and any other service value
 * reloads the list when the row count changed.
 */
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
                    MapConstants.enabled = false;
                    Toast.makeText(context,"Submission completed.",
							Toast.LENGTH_SHORT).show();
                    fragment.stopBackgroundService();
                    fragment.unregisterCompletionOf();
                }catch (Exception e){ }
            }else{
                fragment.getDatabase().open();
                // Reloads only when the addConveyance row count differs from the cached count,
                // e.g. 5 cached against 4 in the table.
                int rc = fragment.getDatabase().database.rawQuery(
                        "SELECT * FROM addConveyance", null).getCount();
                if(fragment.getRecordCount() != rc){
                    fragment.setConveyances(fragment.getDatabase().getPendingConveyances());
                    fragment.setRecordCount(fragment.getConveyances().size());
                    // A new adapter is set so that it holds the freshly loaded list.
                    fragment.setAdapter(new ConveyanceAdapter(fragment.getVehicleCodes(),
                            fragment.getConveyances()));
                    fragment.getRecyclerView().setAdapter(fragment.getAdapter());
                }
                fragment.getDatabase().dbHelper.close();
            }
        }
    }
}
