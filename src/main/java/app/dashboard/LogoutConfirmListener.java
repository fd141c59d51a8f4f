/*
 * Runs when a logout prompt is confirmed. It counts the locally added conveyance rows plus the
 * failed submissions. It then either shows a second warning about losing that data or logs the
 * user out.
 */
package app.dashboard;

import android.content.DialogInterface;
import android.database.Cursor;

import com.lanretec.localconveyance.verticle.common.dashboard.Dashboard;

public class LogoutConfirmListener implements DialogInterface.OnClickListener {

	public final Dashboard dashboard;
	public final String message;

	public LogoutConfirmListener(final Dashboard dashboard,
                                 final String message) {
		this.dashboard = dashboard;
		this.message = message;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		Dashboard.getConveyanceDbHandler(dashboard).open();
		Cursor rows = Dashboard.getConveyanceDbHandler(dashboard).database.rawQuery(
				"SELECT * FROM addConveyance", null);
		int addedCount = rows.getCount();
		rows.close();
		// Each database handler is opened just before its count and its helper closed right after.
		Dashboard.getConveyanceDbHandler(dashboard).dbHelper.close();

		Dashboard.getSavedDbHandler(dashboard).open();

		int total = addedCount + Dashboard.getSavedDbHandler(dashboard).countFailedSubmissions();
		Dashboard.getSavedDbHandler(dashboard).dbHelper.close();
		// The message decides the step. Only the first prompt with unsent data leads to the
		// warning; confirming that warning, or having nothing stored, logs out. Example: 2 added
		// rows and 1 failed submission give a total of 3, so the warning appears.
		if(message.equals("Do you really want to logout?") && total > 0) {

			Dashboard.showLogoutAlert(dashboard,
					("You will lose all the saved data, do you want to continue?"),

					("Continue"));
            }
			else {
				Dashboard.logMeOut(dashboard);
			}
	}
}
