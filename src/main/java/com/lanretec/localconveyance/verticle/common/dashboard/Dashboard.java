/*
 * Home screen after login: it loads a claim summary on every resume, shows it in two tabs, and
 * lets a bottom bar open the add, saved-claim and claim-list screens. Every network call is driven
 * by three activity fields (requestType, requestParamNames, requestParamValues), which are set and
 * then copied into a new RequestTask. The task picks the endpoint by type, and onPostExecute
 * routes a successful reply to parseSummary, parseConveyances or the policy store. onCreate starts
 * a background service. When failed submissions are stored, it also starts a sync service and a
 * receiver for its completion broadcast, and onDestroy unregisters that receiver. Static helpers
 * give other classes that hold a Dashboard access to these members.
 */
package com.lanretec.localconveyance.verticle.common.dashboard;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.helper.AppUtil;
import app.util.PermissionHelper;
import app.util.ServiceClient;
import app.dashboard.AmountSummaryFragment;
import app.dashboard.CompletionReceiver;
import app.dashboard.DashboardCallback;
import app.dashboard.DashboardListener;
import app.dashboard.DismissDialogListener;
import app.dashboard.LogoutConfirmListener;
import app.dashboard.RefreshPolicyClickListener;
import app.dashboard.SummaryFragment;
import app.service.SyncService;
import app.ui.addconveyance.ConveyanceDao;
import app.conveyance.saved.FailedSubmissionStore;
import app.conveyance.saved.SavedConveyancesFragment;

import com.lanretec.localconveyance.R;
import com.lanretec.localconveyance.verticle.common.backgroundservice.BackgroundService;
import com.lanretec.localconveyance.verticle.common.login.LoginActivity;
import com.lanretec.localconveyance.verticle.conveyances.addconveyances.AddConveyanceActivity;
import com.lanretec.localconveyance.verticle.conveyances.myconveyances.MyConveyancesActivity;
import com.lanretec.localconveyance.verticle.conveyances.myconveyances.MyConveyancesPOJO;
import com.lanretec.localconveyance.verticle.conveyances.savedconveyances.SavedConveyanceSwipe;
import com.roughike.bottombar.BottomBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Dashboard extends AppCompatActivity {

    public ProgressBar progressBar;
    public ConveyanceDao database;
    public FailedSubmissionStore submissionDb;
    /**
     * token is read from shared preferences once in onCreate and sent as the "token" parameter.
     * requestType chooses both the endpoint and the reply parser in RequestTask.
     */
    public String token, requestType;
    /**
     * Parallel arrays: requestParamNames[i] is sent with requestParamValues[i], so both must have
     * the same length when a task is created.
     */
    public String[] requestParamNames, requestParamValues;
    public PermissionHelper permissionHelper;
    public FloatingActionButton refreshFab;
    /**
     * Last tab id passed to selectTab.
     */
    public int selectedTab;
    /**
     * Each entry is a two-element {label, value} row, and parseSummary replaces both lists on
     * every call. Being static, they can be read without a reference to this activity.
     */
    public static List<String[]> lcSummaryList, amountSummaryRows;
    public TabPagerAdapter tabPagerAdapter;
    public ViewPager viewPager;
    public BottomBar bottomBar;
    /**
     * Built with this activity. It is registered in onCreate only when failed submissions exist.
     */
    public BroadcastReceiver completionReceiver = new CompletionReceiver(this);

    /**
     * Handles a bottom-bar tab choice. The summary tab needs nothing here because onResume already
     * loads the summary. Every other tab requires granted permissions and a stored "mot" policy
     * array; without permissions the user is sent to this app's settings page.
     */
    public void selectTab(int id) {

        selectedTab = id;

        boolean isPermissionGranted = permissionHelper.checkPermissions();

        if (id != R.id.tab_summary) {

            if (isPermissionGranted) {
                try {

                    // fails when no policy has been loaded yet
                    JSONArray mot = new JSONArray(AppUtil.readSharedPref(this, "mot"));

                    // The parsed array is not used further; reaching this point only shows that
                    // the stored value parsed as a JSON array.
                    if (id == R.id.tab_add_conveyance) {

                        // Clearing both static bill images means the insert form does not start
                        // with an image left in these fields.
                        SavedConveyancesFragment.billBitmap = null;
                        AddConveyanceActivity.billBitmap = null;
                        startActivity(new Intent(this, AddConveyanceActivity.class).putExtra("insertOrUpdate", "insert"));
                    } else if (id == R.id.tab_saved_conveyance) {

                        startActivity(new Intent(this, SavedConveyanceSwipe.class));
                    } else if (id == R.id.tab_my_conveyance) {

                        // The fields must be set before the task is constructed, because
                        // RequestTask copies them when it is created.
                        requestType = "listConveyance";
                        requestParamNames = new String[]{"token", "fromDate", "toDate"};
                        requestParamValues = new String[]{token, "", ""};
                        new RequestTask().execute();
                    }
                } catch (JSONException e1) {

                    e1.printStackTrace();
                    Toast.makeText(this, "please refresh to load Policy.", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Request code 1 is passed so the settings screen returns a result to the
                // permission helper's activity.
                if (!permissionHelper.checkPermissions()) {
                    Intent appDetailsIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    appDetailsIntent.setData(Uri.fromParts("package", permissionHelper.activity.getPackageName(), null));
                    permissionHelper.activity.startActivityForResult(appDetailsIntent, 1);
                }
            }
        }
    }

    /**
     * Two pages: position 0 is the amount summary and position 1 the status summary. getPageTitle
     * uses the same positions, and getCount of 2 keeps the pager from ever asking for the null
     * default.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // LC Amount Summary
                    return new AmountSummaryFragment();
                case 1:
                    // LC Summary
                    return new SummaryFragment();
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "LC Amount Summary";
                case 1:
                    return "LC Summary";
                default:
                    return null;
            }
        }
    }

    /**
     * Expects {"lcList":[...]}. Each item must carry "id", because getString throws JSONException
     * when it is absent, and onPostExecute turns that into the generic error toast. isNull is true
     * both for a JSON null and for a missing key, so either case stores "N/A". For example,
     * {"id":"7","status":null} gives status "N/A", lcDate "N/A" and the other fields "N/A".
     */
    public void parseConveyances(String jsonStr) throws JSONException {

        ArrayList<MyConveyancesPOJO> arrayList = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONArray jsonArray = jsonObject.getJSONArray("lcList");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject data = jsonArray.getJSONObject(i);
            MyConveyancesPOJO conveyance = new MyConveyancesPOJO();

            conveyance.id = data.getString("id");

            if (!data.isNull("lcDate"))
                conveyance.lcDate = data.getString("lcDate");
            else
                conveyance.lcDate = "N/A";

            if (!data.isNull("lcNo"))
                conveyance.lcNo = data.getString("lcNo");
            else
                conveyance.lcNo = "N/A";

            if (!data.isNull("status"))
                conveyance.status = data.getString("status");
            else
                conveyance.status = "N/A";

            if (!data.isNull("claimedAmount"))
                conveyance.claimedAmount = data.getString("claimedAmount");
            else
                conveyance.claimedAmount = "N/A";

            if (!data.isNull("approvedAmount"))
                conveyance.approvedAmount = data.getString("approvedAmount");
            else
                conveyance.approvedAmount = "N/A";

            if (!data.isNull("settledAmount"))
                conveyance.settledAmount = data.getString("settledAmount");
            else
                conveyance.settledAmount = "N/A";

            arrayList.add(conveyance);
        }


        // An empty list shows a toast and opens nothing. Otherwise reloadRequired is cleared
        // before the list is handed over as an intent extra.
        if (arrayList.size() != 0) {
            MyConveyancesActivity.reloadRequired = false;
            startActivity(new Intent(this, MyConveyancesActivity.class).putExtra("listConveyanceArrayList", arrayList));
        } else
            Toast.makeText(this, "No record found.", Toast.LENGTH_SHORT).show();

    }

    /**
     * Clears the "smartgaadi" preferences, empties the addConveyance and failedSubmission tables,
     * deletes stored bill files, then opens the login screen. Each store is opened before its
     * delete and its helper is closed right after.
     */
    public void logout() {

        SharedPreferences sp = getSharedPreferences("smartgaadi", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();

        database.open();
        database.database.delete("addConveyance", null, null);
        database.dbHelper.close();

        submissionDb.open();
        submissionDb.db.delete("failedSubmission", null, null);
        submissionDb.dbHelper.close();

        try {


            // Only the direct children of the bills folder are deleted, and the folder itself
            // remains. Any exception here is swallowed, so logout still reaches the login screen.
            File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/LocalConveyances/bills");
            if (dir.isDirectory()) {
                String[] children = dir.list();
                for (String child : children) {
                    new File(dir, child).delete();
                }
            }
        } catch (Exception e) {
        }


        startActivity(new Intent(this, LoginActivity.class));

        // Preferences are cleared once more after the login activity has been started.
        sp = getSharedPreferences("smartgaadi", MODE_PRIVATE);
        editor = sp.edit();
        editor.clear();
        editor.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        refreshFab = findViewById(R.id.refreshFab);
        bottomBar = findViewById(R.id.bottomBar);
        progressBar = findViewById(R.id.dashboardProgressBar);


        // The token is read only here, so a token stored later is not seen until this activity is
        // created again.
        token = AppUtil.readSharedPref(this, "token");

        // The listener receives this activity so it can start the "refreshPolicy" request through
        // the static setters.
        refreshFab.setOnClickListener(new RefreshPolicyClickListener(this));

        tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

        viewPager = findViewById(R.id.container);

        permissionHelper = new PermissionHelper(this);
        // The result is ignored here; selectTab checks again on every tab choice.
        permissionHelper.checkPermissions();

        database = new ConveyanceDao(this);
        submissionDb = new FailedSubmissionStore(this);

        bottomBar.setOnTabReselectListener(new DashboardListener(this));

        bottomBar.setOnTabSelectListener(new DashboardCallback(this));


        // The store is opened only to count failed submissions. Its helper is closed in both
        // branches below.
        submissionDb.open();
        // starting background service
        Intent serviceIntent = new Intent(Dashboard.this, BackgroundService.class);
        startService(serviceIntent);

        // With at least one failed submission stored, SyncService is started and
        // CompletionReceiver listens for its "Action_completed" broadcast. With none, the receiver
        // is never registered.
        if (submissionDb.countFailedSubmissions() > 0) {

            submissionDb.dbHelper.close();

            serviceIntent = new Intent(Dashboard.this, SyncService.class);
            startService(serviceIntent);

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("Action_completed");
            registerReceiver(completionReceiver, intentFilter);
        }

        submissionDb.dbHelper.close();
    }

    /**
     * The dialog is titled with the stored username. The positive button goes to
     * LogoutConfirmListener, which also receives the message text, and Cancel goes to
     * DismissDialogListener.
     */
    public void showConfirmDialog(String message, String btnText) {

        String username = AppUtil.readSharedPref(getApplicationContext(), "username");
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        dialog.setTitle(username);
        dialog.setMessage(message);

        LogoutConfirmListener confirmListener = new LogoutConfirmListener(this, message);
        dialog.setPositiveButton(btnText, confirmListener);
        DismissDialogListener dismissListener = new DismissDialogListener(this);
        dialog.setNegativeButton("Cancel", dismissListener);

        dialog.show();
    }

    /**
     * Reads only element 0 of "lcSummary" and "lcAmountSummary". A key that is null or missing
     * adds no row, so the lists can be shorter than four and five rows. Example:
     * {"lcSummary":[{"pending":"3","approved":null}],"lcAmountSummary":[{"pendingAmount":"120"}]}
     * gives lcSummaryList [["Pending Approval","3"]] and amountSummaryRows [["Pending
     * Approval","120"]].
     */
    public void parseSummary(String jsonStr) throws JSONException {

        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONArray jsonArray = jsonObject.getJSONArray("lcSummary");
        JSONArray amountJsonArray = jsonObject.getJSONArray("lcAmountSummary");

        lcSummaryList = new ArrayList<>();
        amountSummaryRows = new ArrayList<>();

        // Once either array has an element, both are read at index 0, so the reply must then carry
        // at least one element in each. An empty one makes getJSONObject throw JSONException to
        // the caller.
        if (amountJsonArray.length() > 0 || jsonArray.length() > 0) {
            // not empty json

            jsonObject = jsonArray.getJSONObject(0);
            JSONObject amountJsonObject = amountJsonArray.getJSONObject(0);

            if (!jsonObject.isNull("pending"))
                lcSummaryList.add(new String[]{"Pending Approval", jsonObject.getString("pending")});

            if (!jsonObject.isNull("approved"))
                lcSummaryList.add(new String[]{"Approved", jsonObject.getString("approved")});

            if (!jsonObject.isNull("partiallyApproved"))
                lcSummaryList.add(new String[]{"Partially Approved", jsonObject.getString("partiallyApproved")});

            if (!jsonObject.isNull("rejected"))
                lcSummaryList.add(new String[]{"Rejected", jsonObject.getString("rejected")});


            if (!amountJsonObject.isNull("pendingAmount"))
                amountSummaryRows.add(new String[]{"Pending Approval", amountJsonObject.getString("pendingAmount")});

            if (!amountJsonObject.isNull("pendingSettledAmount"))
                amountSummaryRows.add(new String[]{"Pending Settlement", amountJsonObject.getString("pendingSettledAmount")});

            if (!amountJsonObject.isNull("settledAmount"))
                amountSummaryRows.add(new String[]{"Settled", amountJsonObject.getString("settledAmount")});

            if (!amountJsonObject.isNull("rejectedAmount"))
                amountSummaryRows.add(new String[]{"Rejected", amountJsonObject.getString("rejectedAmount")});
            if (!amountJsonObject.isNull("claimedAmount"))
                amountSummaryRows.add(new String[]{"Claimed", amountJsonObject.getString("claimedAmount")});

        }

        // The adapter and tabs are attached only after both lists have been rebuilt. When both
        // arrays are empty they are still attached, with empty lists.
        viewPager.setAdapter(tabPagerAdapter);

        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Unregistering first is needed because the receiver may still be registered from onCreate.
     */
    @Override
    public void onDestroy() {
        unregisterCompletionReceiver();
        super.onDestroy();
    }

    public void stopBackgroundService() {

        Intent serviceIntent = new Intent(this, BackgroundService.class);
        stopService(serviceIntent);
    }

    /**
     * unregisterReceiver throws IllegalArgumentException when the receiver was never registered,
     * which happens whenever onCreate found no failed submissions, so the exception is ignored.
     */
    public void unregisterCompletionReceiver() {

        try {
            unregisterReceiver(completionReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * These static wrappers only forward to the instance members of the given Dashboard.
     */
    public static void stopBackgroundServiceOf(Dashboard dashboard) {
        dashboard.stopBackgroundService();
    }

    public static void unregisterCompletionReceiverOf(Dashboard dashboard) {
        dashboard.unregisterCompletionReceiver();
    }

    public static ConveyanceDao getConveyanceDbHandler(Dashboard dashboard) {
        return dashboard.database;
    }

    public static FailedSubmissionStore getSavedDbHandler(Dashboard dashboard) {
        return dashboard.submissionDb;
    }

    public static void showLogoutAlert(Dashboard dashboard, String message, String btnText) {
        dashboard.showConfirmDialog(message, btnText);
    }

    public static void logMeOut(Dashboard dashboard) {
        dashboard.logout();
    }

    public static void setRequesterTag(Dashboard dashboard, String requestType) {
        dashboard.requestType = requestType;
    }

    public static void setRequestParamNames(Dashboard dashboard, String[] requestParamNames) {
        dashboard.requestParamNames = requestParamNames;
    }

    public static String getCurrentToken(Dashboard dashboard) {
        return dashboard.token;
    }

    public static void setRequestValues(Dashboard dashboard, String[] requestParamValues) {
        dashboard.requestParamValues = requestParamValues;
    }

    /**
     * Opens the home screen instead of finishing, so Back from the dashboard never returns to an
     * earlier screen in this task.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_logout, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_logout) {

            showConfirmDialog("Do you really want to logout?", "Ok");
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on every resume, including returns from child screens, so the bar is reset to the
     * summary tab and the summary is fetched again each time.
     */
    @Override
    public void onResume() {

        super.onResume();

        bottomBar.setDefaultTab(R.id.tab_summary);

        requestType = "lcSummary";
        requestParamNames = new String[]{"token"};
        requestParamValues = new String[]{token};
        new RequestTask().execute();
    }

    /**
     * Each task keeps the request fields as they were when it was created, so a later request
     * cannot change its URL, parameters or the parser of its reply.
     */
    public class RequestTask extends AsyncTask<String, Void, String[]> {

        /**
         * Created only for request types other than "lcSummary"; those use the inline progress bar
         * instead.
         */
        public ProgressDialog pd;
        public final String requestType = Dashboard.this.requestType;
        public final String[] requestParamNames = Dashboard.this.requestParamNames, requestParamValues = Dashboard.this.requestParamValues;

        /**
         * Unknown types keep the bare base URL. Any exception leaves the result null, which
         * onPostExecute reports as the generic error.
         */
        @Override
        public String[] doInBackground(String... params) {
            String[] parsedResponse = null;
            String url = "https://backend.example";

            if (requestType.equals("refreshPolicy"))
                url += "/lc/wspolicy/policy";
            else if (requestType.equals("listConveyance"))
                url += "/lc/ws/list";
            else if (requestType.equals("lcSummary"))
                url += "/lc/wsLc/getLcSummary";

            try {
                String jsonString = ServiceClient.callService(getApplicationContext(), url, requestParamNames, requestParamValues);
                parsedResponse = AppUtil.parseStatusMessage(jsonString);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return parsedResponse;
        }

        @Override
        public void onPostExecute(String[] values) {
            super.onPostExecute(values);

            // The dialog is cancelled inside try because onPreExecute may have failed to create
            // it, leaving pd null.
            if (requestType.equals("lcSummary"))
                progressBar.setVisibility(ProgressBar.GONE);
            else {
                try {
                    pd.cancel();
                } catch (Exception e1) {
                }
            }

            try {

                // Element 0 is a status and element 1 a payload or message. A null result or "0"
                // gives the generic toast, and "1" passes element 1 to the parser for this type.
                // Any other status shows element 1 as the toast, so ["2","some text"] shows "some
                // text".
                if (values != null && !values[0].equals("0")) {

                    if (values[0].equals("1")) {

                        if (requestType.equals("refreshPolicy"))
                            AppUtil.saveMotAndPurpose(Dashboard.this, values[1]);
                        else if (requestType.equals("listConveyance"))
                            parseConveyances(values[1]);
                        else if (requestType.equals("lcSummary"))
                            parseSummary(values[1]);
                    } else {
                        Toast.makeText(Dashboard.this, values[1], Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Dashboard.this, "Unexpected error occur, please try again.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(Dashboard.this, "Unexpected error occur, please try again.", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Runs on the UI thread before doInBackground. The dialog cannot be dismissed by Back or
         * an outside touch while the request is running.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();

            try {
                if (requestType.equals("lcSummary"))
                    progressBar.setVisibility(ProgressBar.VISIBLE);
                else {
                    pd = new ProgressDialog(Dashboard.this);
                    pd.setMessage("Loading..");
                    pd.setCancelable(false);
                    pd.setCanceledOnTouchOutside(false);
                    pd.show();
                }
            } catch (Exception e1) {
            }
        }
    }
}
