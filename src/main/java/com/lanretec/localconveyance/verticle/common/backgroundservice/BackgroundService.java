/*
 * Uploads locally saved conveyance rows whose itemStatus is 2 or 3 to a server, one multipart POST
 * per row, then reports a status for each LC id. onHandleIntent opens the ConveyanceDao, runs the
 * pending query and passes the cursor to processCursor. processCursor groups consecutive rows by
 * LC id, copies and compresses each bill photo, and posts it with the row's fields through
 * uploadConveyance. A 200 reply deletes the row, and any other reply or exception sets its
 * itemStatus to 3. Progress goes out as broadcasts with a "service" extra, and static accessors
 * let PendingSubmitTask, scheduled every second afterwards, read and change shared fields such as
 * finished and pendingArgs.
 */
package com.lanretec.localconveyance.verticle.common.backgroundservice;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import app.helper.AppUtil;
import app.service.NoOpProgressListener;
import app.service.PendingSubmitTask;
import app.storage.ConveyanceDatabaseHelper;
import app.ui.addconveyance.ConveyanceDao;
import app.util.ImageCompressor;
import app.util.MapConstants;
import app.util.ProgressRequestBody;
import app.util.ServiceClient;
import app.util.TlsSocketFactory;

import com.lanretec.localconveyance.R;
import com.lanretec.localconveyance.verticle.conveyances.savedconveyances.SavedConveyancesPOJO;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Timer;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class BackgroundService extends IntentService {
	public ConveyanceDao database;
	/**
	 * Token, LC id and "Pending", paired by position with statusKeys for the lcStatus call; set
	 * back to null once the task has been started.
	 */
	public String[] pendingArgs;
	/**
	 * currentLcId is the LC id of the row just read; lastLcId is the group being sent, and the
	 * empty string means no group has started yet.
	 */
	public String authToken, employeeId, currentLcId = "", lastLcId = "";
	public Intent broadcastIntent;
	public SSLSocketFactory sslSocketFactory;
	public Timer timer;
	public String[] statusKeys = new String[]{"token", "lcId", "status"};
	/**
	 * Becomes true when processCursor has walked the whole cursor; PendingSubmitTask reads and
	 * resets it through the static accessors.
	 */
	public boolean finished = false;

	public BackgroundService() {
		super("MyIntentServiceName");
		if (timer == null) {
			timer = new Timer();
		}
		currentLcId = "";
	}

	/**
	 * Runs on the IntentService worker thread, so the blocking HTTP calls made from processCursor
	 * do not touch the UI thread.
	 */
	@Override
	public void onHandleIntent(Intent workIntent) {
		// One intent is reused for every broadcast of this run, so "running" and later
		// "sendToServer" overwrite the same "service" extra.
		broadcastIntent = new Intent();
		broadcastIntent.setAction("Action_completed");
		MapConstants.enabled = true;
		Context applicationContext = getApplicationContext();
		// Token and employee id are read once per intent and sent with every row.
		authToken = AppUtil.readSharedPref(applicationContext, "token");
		employeeId = AppUtil.readSharedPref(applicationContext, "empId");
		try {
			broadcastIntent.putExtra("service", "running");
			sendBroadcast(broadcastIntent);
			database = new ConveyanceDao(getApplicationContext());
			database.open();
			String pendingQuery = buildPendingQuery();
			Cursor pendingCursor = database.database.rawQuery(pendingQuery, null);
			processCursor(pendingCursor);
			pendingCursor.close();
			// Only reached when the query and processCursor finish without throwing; the task then
			// runs at once and every 1000 ms on the Timer's thread.
			timer.schedule(new PendingSubmitTask(this), 0, 1000);
		} catch (Exception e) {
			Log.e("Background", "" + e);
		}
	}

	public final String buildPendingQuery() {
		StringBuilder queryBuilder = new StringBuilder();
		String from = "addConveyance";
		queryBuilder.append("SELECT * FROM ");
		queryBuilder.append(from);
		queryBuilder.append(" WHERE ");
		queryBuilder.append("itemStatus");
		queryBuilder.append(" = ");
		queryBuilder.append("2");
		queryBuilder.append(" AND ");
		queryBuilder.append("itemStatus");
		queryBuilder.append(" = ");
		queryBuilder.append("3");
		// The built text is not used; rows in status 2 or 3 are selected.
		return "SELECT * FROM addConveyance WHERE itemStatus = 2 OR itemStatus = 3";
	}

	/**
	 * A status for an LC id is only started when a row with a different id follows it. For ids A,
	 * A, B, the status for A starts on the first B row, and none is started here for B. Rows
	 * therefore need to come grouped by id: A, B, A would report A twice.
	 */
	public final void processCursor(Cursor pendingCursor) {
		if (pendingCursor.getCount() > 0) {
			while (pendingCursor.moveToNext()) {
				// Column 15 of addConveyance is read as the LC id, so this depends on the table's
				// column order.
				currentLcId = pendingCursor.getString(15);
				if (lastLcId.equals("")) {
					lastLcId = currentLcId;
				} else if (!lastLcId.equals(currentLcId)) {
					// All rows of the previous LC id are sent; report its status.
					pendingArgs = new String[]{authToken, lastLcId, "Pending"};
					String text = "** Submitted ** LcId ** " + lastLcId;
					System.out.println(text);
					StatusUpdateTask updateTask = new StatusUpdateTask();
					updateTask.execute(pendingArgs);
					lastLcId = currentLcId;
					pendingArgs = null;
				}
				SavedConveyancesPOJO item = new SavedConveyancesPOJO();
				// In every branch above, lastLcId equals currentLcId at this point.
				database.fillPojo(pendingCursor, item, lastLcId);
				String[] urlKeys = {"token", "empId", "travelDate", "time", "fromLocation", "toLocation", "MoTId", "distance", "claimedAmt", "billStatus", "purposeId", "id"};
				String billStatus = billStatusOf(item);
				// The distance keeps only the text before the first space, e.g. "12.5 km" gives
				// "12.5"; the 12 values line up by index with urlKeys.
				String[] urlVariables = {authToken, employeeId, item.date, item.time, item.fromAddress, item.toAddress, item.transportMode,
						item.kilometers.split(" ")[0], item.amount, billStatus, item.purposeId, lastLcId};
				System.out.println(Arrays.toString(urlVariables));
				Uri photoPath = null;
				String nteId = item.columnId;
				File photoFile = null;
				try {
					photoPath = Uri.parse(item.billImage);
					photoFile = AppUtil.copyUriToFile(this, photoPath);
					// If copying the photo throws IOException, the row is posted without an image
					// instead.
					compressAndUpload(photoFile, photoPath, nteId, urlKeys, urlVariables);
				} catch (IOException e1) {
					e1.printStackTrace();
					uploadConveyance(null, null, nteId, urlKeys, urlVariables);
				}

			}
		}
		finished = true;
	}

	/**
	 * Does nothing when file is null, and the row then stays in the table unchanged. Otherwise it
	 * scales the image to fit 640 by 480 as WEBP and writes it into the public Pictures directory
	 * before uploading. A compression failure is printed and the row is left as it was.
	 */
	public void compressAndUpload(File file, Uri photo, String nteId, String[] keys, String[] data) {
		if (file != null) {
			try {
				ImageCompressor compressor = new ImageCompressor(this, null);
				compressor.maxWidth = 640f;
				compressor.maxHeight = 480f;
				compressor.quality = 100;
				compressor.format = Bitmap.CompressFormat.WEBP;
				File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
				compressor.directory = pictures.getAbsolutePath();
				File compressedImageFile = compressor.compressToFile(file);
				String path = compressedImageFile.getPath();
				if (path != null) {
					uploadConveyance(path, photo, nteId, keys, data);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * billImage must not be null; any non-empty value counts as a photo and gives "Y".
	 */
	public String billStatusOf(SavedConveyancesPOJO pojo) {
		boolean imageTaken = !pojo.billImage.equals("");
		return imageTaken ? "Y" : "N";
	}

	/**
	 * Returns the response body after a 200 with a photo. It returns null after a 200 when the
	 * photo clean-up or body read throws, which is always the case when photo is null. A non-200
	 * reply gives an error text with the code, and any other exception gives its text.
	 */
	public final String uploadConveyance(String path, Uri photo, String nteId, String[] keys, String[] data) {
		String returnText;
		boolean secure = true;
		// createHttpClient returns null on any failure; execute then throws, and the outer catch
		// marks the row as failed.
		HttpClient client = createHttpClient(secure);
		String urlString = "https://conveyance-server.example/lc/wsLcController/create";
		HttpPost request = new HttpPost(urlString);
		MultipartEntity multipartEntity;
		try {
			multipartEntity = new ProgressRequestBody(new NoOpProgressListener(this));
			if (path != null) {
				try {
					File billFile = new File(path);
					multipartEntity.addPart("billImage", new FileBody(billFile));
					String fName = billFile.getName();
					Log.d("Keys", "billImage" + ":" + fName);
				} catch (Exception e) {
					Log.e("BackgroundService", e + "");
				}
			}
			int i = 0;
			// keys and data are paired by index, so data must be at least as long as keys.
			while (i < keys.length) {
				multipartEntity.addPart(keys[i], new StringBody(data[i]));
				Log.d("Keys", keys[i] + ":" + data[i]);
				i++;
			}
			request.setEntity(multipartEntity);
			long startTime = System.currentTimeMillis();
			HttpResponse response = client.execute(request);
			HttpEntity entity = response.getEntity();
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			long elapsedTime = System.currentTimeMillis() - startTime;
			System.out.println("Total elapsed http request/response time in milliseconds: " + elapsedTime);
			if (statusCode == 200) {
				// Deleting the row keeps it out of the next pending query.
				database.deleteConveyance(nteId);
				returnText = null;
			} else {
				// Status 3 is one of the two values the pending query selects, so the row is tried
				// again on a later pass.
				markItemFailed(nteId);
				return "Error occurred! Http Status Code: " + statusCode;
			}
			try {
				// Removes both the file at the Uri's path and the content-resolver entry for the
				// original photo.
				File origUriFile = new File(photo.getPath());
				origUriFile.delete();
				getContentResolver().delete(photo, null, null);
				returnText = EntityUtils.toString(entity);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Only sent after a 200 reply.
			broadcastIntent.putExtra("service", "sendToServer");
			sendBroadcast(broadcastIntent);
		} catch (Exception e) {
			returnText = e.toString();
			markItemFailed(nteId);
		}
		return returnText;
	}

	public final void markItemFailed(String nteId) {
		String[] columns = {"itemStatus"};
		String[] data = {"3"};
		database.updateConveyance(nteId, columns, data);
	}

	/**
	 * With useTls false a plain client is returned. Otherwise a PKCS12 store is loaded from the
	 * raw resource, and only "https" on port 443 is registered. Any exception returns null.
	 */
	public HttpClient createHttpClient(boolean useTls) {
		try {
			HttpParams params = new BasicHttpParams();
			if (!useTls) {
				return new DefaultHttpClient(params);
			}
			Context applicationContext = getApplicationContext();
			Resources resources = applicationContext.getResources();
			InputStream certStream = resources.openRawResource(R.raw.keystore);
			KeyStore clientTlsCert = KeyStore.getInstance("PKCS12");
			clientTlsCert.load(certStream, "KEYSTORE_PASSWORD".toCharArray());
			certStream.close();
			// The factory is built on the first call and reused later, so the store loaded on
			// later calls is not passed to it.
			if (sslSocketFactory == null) {
				sslSocketFactory = new TlsSocketFactory(clientTlsCert);
			}
			SSLSocketFactory socketFactory = sslSocketFactory;
			socketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			HttpParams tlsParams = new BasicHttpParams();
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("https", socketFactory, 443));
			ThreadSafeClientConnManager threadSafeClientConnManager = new ThreadSafeClientConnManager(tlsParams, registry);
			return new DefaultHttpClient(threadSafeClientConnManager, tlsParams);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Give PendingSubmitTask access to the service's state. Each setter returns the value it stored.
	 */
	public static boolean isFinished(BackgroundService service) {
		return service.finished;
	}

	public static boolean setFinished(BackgroundService service, boolean finished) {
		service.finished = finished;
		return finished;
	}

	public static ConveyanceDao getDatabase(BackgroundService service) {
		return service.database;
	}

	public static String getPendingQuery(BackgroundService service) {
		return service.buildPendingQuery();
	}

	public static String getCurrentLcId(BackgroundService service) {
		return service.currentLcId;
	}

	public static String[] setPendingArgs(BackgroundService service, String[] pendingArgs) {
		service.pendingArgs = pendingArgs;
		return pendingArgs;
	}

	public static String[] getPendingArgs(BackgroundService service) {
		return service.pendingArgs;
	}

	public static String getAuthToken(BackgroundService service) {
		return service.authToken;
	}

	public static Intent getBroadcastIntent(BackgroundService service) {
		return service.broadcastIntent;
	}

	/**
	 * Lets callers run processCursor again, which sets finished to true once more at the end.
	 */
	public static void processCursorOf(BackgroundService service, Cursor cursor) {
		service.processCursor(cursor);
	}

	/**
	 * Posts statusKeys with the given values to the lcStatus endpoint off the main thread, then
	 * records a failure on the main thread in onPostExecute.
	 */
	public class StatusUpdateTask extends AsyncTask<String, Void, String[]> {
		public String lcId;

		@Override
		public String[] doInBackground(String... postParams) {
			String[] response = null;
			// Index 1 is the LC id in the pendingArgs order; it is kept for onPostExecute.
			lcId = postParams[1];
			try {
				Context applicationContext = getApplicationContext();
				String result = ServiceClient.callService(applicationContext,
						"https://conveyance-server.example/lc/wsLcController/lcStatus", statusKeys, postParams);
				// On any exception response stays null, and onPostExecute then does nothing.
				response = AppUtil.parseStatusMessage(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		// Records a failed submission when the server does not answer "1".
		@Override
		public void onPostExecute(String[] msg) {
			super.onPostExecute(msg);
			if (msg != null) {
				boolean success = msg[0].equals("1");
				if (!success) {
					Context applicationContext = getApplicationContext();
					// A helper is opened and closed for each failure; the inserted
					// failedSubmission row holds the LC id with itemStatus "3".
					ConveyanceDatabaseHelper dbHelper = new ConveyanceDatabaseHelper(applicationContext);
					SQLiteDatabase db = dbHelper.getWritableDatabase();
					String table = "failedSubmission";
					ContentValues values = new ContentValues();
					values.put("lcId", lcId);
					values.put("itemStatus", "3");
					db.insert(table, null, values);
					dbHelper.close();
				}
			}
		}
	}
}
