package app.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import app.helper.AppUtil;
import app.storage.ConveyanceDatabaseHelper;
import app.util.ServiceClient;

/**
 * Retries submissions stored in failedSubmission by checking each record's status with the server.
 */
public class SyncService extends IntentService {

	public Intent broadcastIntent;
	public String[] statusKeys;
	public String token;
	public String currentLcId;
	public String currentColumnId;

	public SyncService() {
		super(null);
	}

	@Override
	public void onHandleIntent(Intent intent) {

		// The action must match the one CompletionReceiver checks for.
		broadcastIntent = new Intent();

		broadcastIntent.setAction("Action_completed");

		// To store the current session token
		token = AppUtil.readSharedPref(getApplicationContext(), "token");
		statusKeys = new String[]{"token", "lcId", "status"};

		Context context = getApplicationContext();
		ConveyanceDatabaseHelper sqliteHelper = new ConveyanceDatabaseHelper(
				context);
		// To fetch the records which are pending to be synchronized with the
		// server

		SQLiteDatabase db = sqliteHelper.getWritableDatabase();
		String syncRecordQuery = "SELECT * FROM " + "failedSubmission";
		Cursor cursor = db.rawQuery(syncRecordQuery, null);
		int syncRecordCount = cursor.getCount();
		if (syncRecordCount > 0) {

			// To fetch all the records which are pending to be synchronized
			// with
			// the server
			String selectRecordsToSyncQuery = "SELECT * FROM "
					+ "failedSubmission";
			cursor.close();
			cursor = db.rawQuery(selectRecordsToSyncQuery, null);

			int syncRecordsCount = cursor.getCount();
			if (syncRecordsCount != 0) {

				// Each StatusCheckTask keeps the columnId of the row it is started for.
				while (cursor.moveToNext()) {

					// Column 15 of failedSubmission is lcId.
					currentLcId = cursor.getString(15);
					currentColumnId = cursor.getString(0);
					// Values pair with the statusKeys by index.
					String[] statusValues = {token, currentLcId, "pending"};


					new StatusCheckTask().execute(statusValues);

				}
			}
		}
		cursor.close();
		sqliteHelper.close();
		// Completion is broadcast even when no rows exist, without waiting for the status tasks.
		broadcastIntent.putExtra("service", "completed");
		sendBroadcast(broadcastIntent);
	}

	//To check the lcId validity from server
	private class StatusCheckTask extends AsyncTask<String, Void, String[]> {
		private final String columnId = currentColumnId;
		/**
		 * Returns the parsed status fields, or null when the call or parsing throws.
		 */
		@Override
		public String[] doInBackground(String... stringsToSend) {
			String lcStatusUrl = "https://lc-server.example/lc/wsLcController/lcStatus";

			String clientResponse = "";
			String []result;
			try {
				clientResponse = ServiceClient.callService(getApplicationContext(), lcStatusUrl,
						statusKeys, stringsToSend);
				result = AppUtil.parseStatusMessage(clientResponse);

			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
			return result;
		}
		@Override
		public void onPostExecute(String[] result) {
			super.onPostExecute(result);

			// Only a non-null result whose first field differs from "1" removes this task's row; a
			// null result keeps it for a later run.
			if(result != null && !result[0].equals("1")) {
				Context context = getApplicationContext();
				ConveyanceDatabaseHelper sqliteHelper = new ConveyanceDatabaseHelper(
						context);
				SQLiteDatabase db = sqliteHelper.getWritableDatabase();
				db.delete("failedSubmission", "columnId=" + columnId, null);
				sqliteHelper.close();
			}
		}
	}

}
