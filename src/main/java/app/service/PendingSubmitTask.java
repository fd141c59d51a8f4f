/*
 * One tick of the BackgroundService's timer. A tick does work only if the previous pass marked
 * itself finished; it then clears that flag and queries the pending rows. Pending rows go to
 * processCursorOf. With none left, it releases the database, may send a pending status update, and
 * broadcasts completion.
 */
package app.service;

import android.content.Intent;
import android.database.Cursor;

import app.util.MapConstants;

import com.lanretec.localconveyance.verticle.common.backgroundservice.BackgroundService;

import java.util.TimerTask;

public class PendingSubmitTask extends TimerTask {

    public final BackgroundService service;

    public PendingSubmitTask(BackgroundService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // Clearing the flag before the query makes later ticks return at once while this pass
        // runs. This task never sets the flag back to true.
        if (!BackgroundService.isFinished(service)) {
            return;
        }
        BackgroundService.setFinished(service, false);

        Cursor cursor = BackgroundService
                .getDatabase(service).database
                .rawQuery(BackgroundService.getPendingQuery(service), null);

        // Nothing pending: release the database, report any current LcId as pending, then
        // broadcast completion under "Action_completed" and again under
        // "Action_completed_InProgress" for the In-Progress tab.
        if (cursor.getCount() == 0) {
            cursor.close();
            BackgroundService.getDatabase(service).dbHelper.close();
            if (!BackgroundService.getCurrentLcId(service).equals("")) {
                BackgroundService.setPendingArgs(service, new String[]{
                        BackgroundService.getAuthToken(service),
                        BackgroundService.getCurrentLcId(service),
                        "pending"});
                System.out.println("** Submitted ** LcId ** " + BackgroundService.getCurrentLcId(service));
                service.new StatusUpdateTask()
                        .execute(BackgroundService.getPendingArgs(service));
            }
            MapConstants.enabled = false;
            BackgroundService.getBroadcastIntent(service).putExtra("service", "completed");
            service.sendBroadcast(BackgroundService.getBroadcastIntent(service));
            // A copy of the intent carries the second action, so the shared broadcast intent keeps
            // "Action_completed".
            service.sendBroadcast(new Intent(BackgroundService.getBroadcastIntent(service)).setAction("Action_completed_InProgress"));
        } else {
            BackgroundService.processCursorOf(service, cursor);
            // The cursor is closed as soon as processCursorOf returns, so that method must finish
            // reading it first.
            cursor.close();
        }
    }
}
