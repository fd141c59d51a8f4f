/*
 * Broadcast receiver that refreshes an InProgressFragment's grouped list. It acts when an
 * "Action_completed_InProgress" broadcast carries the "service" extra "completed". Other actions
 * and values are ignored, and any exception from refreshList is swallowed.
 */
package app.conveyance.saved;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class InProgressCompletionReceiver extends BroadcastReceiver {
    public final InProgressFragment fragment;

    public InProgressCompletionReceiver(InProgressFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("Action_completed_InProgress")) {
            if (intent.getStringExtra("service").equals("completed")) {
                try{
                    fragment.refreshList();
                    System.out.println("** Action_completed ** ");
                }catch (Exception e){ }
            }
        }
    }
}
