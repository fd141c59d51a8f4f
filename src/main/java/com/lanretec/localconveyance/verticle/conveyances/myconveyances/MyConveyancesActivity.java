/*
 * Shows a user's conveyances in two tabs, Pending and Others, and lets the user reload them for a
 * chosen date range. The list passed in the launching intent, or parsed from a service reply, goes
 * through splitByStatus into the static pendingList and otherList, and the pager adapter is then
 * re-set so the tabs refresh. Tapping a date field opens MyConveyancesDateHandler; onDateSet
 * records the date, and once both dates are filled in and ordered it starts ConveyancesListTask.
 * The task reads paramNames and paramValues from this activity when it runs, so they must be set
 * before each execute. The static get and set helpers give other classes access to this activity's
 * fields.
 */
package com.lanretec.localconveyance.verticle.conveyances.myconveyances;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import app.util.ServiceClient;
import app.pickers.DatePickerListener;
import app.conveyance.pending.FabSheetListener;
import app.conveyance.pending.MyConveyancesDateSetListener;
import app.conveyance.pending.OthersFragment;
import app.conveyance.pending.PendingConveyancesFragment;
import app.helper.AppUtil;

import com.gordonwong.materialsheetfab.MaterialSheetFab;
import com.lanretec.localconveyance.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives date picks through DatePickerListener and taps on the two date fields through
 * View.OnClickListener.
 */
public class MyConveyancesActivity extends AppCompatActivity implements View.OnClickListener, DatePickerListener {
    public ViewPager viewPager;
    public ConveyancesPagerAdapter pagerAdapter;
    /**
     * Session token read from shared preferences in onCreate and sent as the third request
     * parameter.
     */
    public String token;
    public Date fromDate, toDate;
    public EditText fromDateField, toDateField;
    /**
     * Parallel arrays: each name is sent with the value at the same index.
     */
    public String[] paramNames, paramValues;
    public String requestUrl;
    public ArrayList<MyConveyancesPOJO> conveyanceList;
    /**
     * Either "from" or "to"; set by onClick so onDateSet knows which field and date to fill.
     */
    public String dateTarget;
    /**
     * Static, so the lists are shared beyond this instance; they are replaced on each split and
     * set to null when the back key closes the activity.
     */
    public static ArrayList<MyConveyancesPOJO> pendingList;
    public static ArrayList<MyConveyancesPOJO> otherList;
    /**
     * When set, onResume reloads using the last chosen dates; onBackPressed clears it.
     */
    public static boolean reloadRequired;

    /**
     * Dates as sent to the service, in dd/MM/yyyy form; they stay empty until a date is picked.
     */
    public String fromDateText = "";
    public String toDateText = "";

    public MaterialSheetFab<Fab> fabSheet;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lcnumber_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // Create the adapter that will return a fragment for each of the two
        // sections of the activity.
        pagerAdapter = new ConveyancesPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        viewPager = (ViewPager) findViewById(R.id.container);
        viewPager.setAdapter(pagerAdapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        // Must be read before any request is built, because every request sends the token.
        token = AppUtil.readSharedPref(this, "token");

        fromDateField = (EditText) findViewById(R.id.lcNumberListFromDateEditText);
        toDateField = (EditText) findViewById(R.id.lcNumberListToDateEditText);

        Fab fab = (Fab) findViewById(R.id.fab);

        int fabColor = Color.rgb(3, 169, 244);
        int sheetStatusBarColor = getResources().getColor(R.color.colorPrimaryDark);
        //view that acts as an overlay to dim the screen when FAB sheet is shown
        View overlay = findViewById(R.id.overlay);
        View sheetView = findViewById(R.id.fab_sheet);
        //create material sheet FAB
        fabSheet = new MaterialSheetFab<>(fab, sheetView, overlay, fabColor, sheetStatusBarColor);
        // The date fields only open pickers after these listeners are registered.
        fabSheet.setEventListener(new FabSheetListener(this));
        fromDateField.setOnClickListener(this);
        toDateField.setOnClickListener(this);
        // Any failure here, such as absent extras or a missing key, is only printed and the
        // activity still shows.
        try {
            conveyanceList = (ArrayList<MyConveyancesPOJO>) getIntent().getExtras().getSerializable("listConveyanceArrayList");
            splitByStatus(conveyanceList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (reloadRequired) {
            // Reuses the last picked dates; if none were picked, empty strings are sent.
            paramNames = new String[]{"fromDate", "toDate", "token"};
            paramValues = new String[]{fromDateText, toDateText, token};
            new ConveyancesListTask().execute();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lcNumberListFromDateEditText:
                dateTarget = "from";
                MyConveyancesDateHandler fromDatePicker = new MyConveyancesDateHandler();
                fromDatePicker.dateListener = this;
                // The dialog is shown through the framework fragment manager because
                // MyConveyancesDateHandler extends android.app.DialogFragment.
                fromDatePicker.show(getFragmentManager().beginTransaction(), "TAG");
                break;

            case R.id.lcNumberListToDateEditText:
                dateTarget = "to";
                MyConveyancesDateHandler toDatePicker = new MyConveyancesDateHandler();
                toDatePicker.dateListener = this;
                toDatePicker.show(getFragmentManager().beginTransaction(), "TAG");
                break;

            default:
                break;
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Taken together, the three checks catch any date before today: an earlier year, an
        // earlier month in this year, or an earlier day in this month. Each one moves the picker
        // view back to today.
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        if (year < currentYear) {
            view.updateDate(currentYear, currentMonth, currentDay);
        }
        if (monthOfYear < currentMonth && year == currentYear) {
            view.updateDate(currentYear, currentMonth, currentDay);
        }
        if (dayOfMonth < currentDay && year == currentYear && monthOfYear == currentMonth) {
            view.updateDate(currentYear, currentMonth, currentDay);
        }

        String monthText = String.valueOf(monthOfYear);
        String dayText = String.valueOf(dayOfMonth);

        // Zero-pads single digits, so a day of 5 becomes "05" while 12 stays "12".
        if (monthOfYear < 10) {
            monthText = "0" + String.valueOf(monthOfYear);
        }
        if (dayOfMonth < 10) {
            dayText = "0" + String.valueOf(dayOfMonth);
        }

        // The pattern matches the text built below, so parsing fills fromDate or toDate from the
        // same digits shown in the field.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        try {

            if (dateTarget.equals("from")) {
                fromDateText = dayText + "/" + monthText + "/" + year;
                fromDateField.setText(dayText + " / " + monthText + " / " + String.valueOf(year));
                fromDate = sdf.parse(fromDateText);
            } else {
                toDateText = dayText + "/" + monthText + "/" + year;
                toDateField.setText(dayText + " / " + monthText + " / " + String.valueOf(year));
                toDate = sdf.parse(toDateText);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A request is only sent once both fields show a date; a single pick just fills its field.
        if (!fromDateField.getText().toString().equals("") && !toDateField.getText().toString().equals("")) {
            paramValues = null;
            paramNames = null;

            try {
                // Equal dates are accepted, so a one-day range works; otherwise only a toast is
                // shown and no request is made.
                if (fromDate.before(toDate) || fromDate.equals(toDate)) {
                    fabSheet.hideSheet();
                    paramNames = new String[]{"fromDate", "toDate", "token"};
                    paramValues = new String[]{fromDateText, toDateText, token};
                    new ConveyancesListTask().execute();
                } else {
                    Toast.makeText(MyConveyancesActivity.this, "To date should be greater than from date.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Expects an object holding an "lcList" array. Each entry must have "id", or a JSONException
     * is thrown; any other field that is missing or JSON null becomes "N/A".
     */
    public final void loadFromJson(String responseData) throws JSONException {
        ArrayList<MyConveyancesPOJO> conveyancesList = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(responseData);
        JSONArray jsonArray = jsonObject.getJSONArray("lcList");

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject data = jsonArray.getJSONObject(i);
            MyConveyancesPOJO conveyance = new MyConveyancesPOJO();
            conveyance.id = data.getString("id");
            if (!data.isNull("lcDate")) {
                conveyance.lcDate = data.getString("lcDate");
            } else
                conveyance.lcDate = "N/A";

            if (!data.isNull("lcNo")) {
                conveyance.lcNo = data.getString("lcNo");
            } else
                conveyance.lcNo = "N/A";

            if (!data.isNull("status")) {
                conveyance.status = data.getString("status");
            } else
                conveyance.status = "N/A";

            if (!data.isNull("claimedAmount")) {
                conveyance.claimedAmount = data.getString("claimedAmount");
            } else
                conveyance.claimedAmount = "N/A";

            if (!data.isNull("approvedAmount")) {
                conveyance.approvedAmount = data.getString("approvedAmount");
            } else
                conveyance.approvedAmount = "N/A";

            if (!data.isNull("settledAmount")) {
                conveyance.settledAmount = data.getString("settledAmount");
            } else
                conveyance.settledAmount = "N/A";

            conveyancesList.add(conveyance);
        }

        // An empty reply clears both tab lists and re-sets the adapter so the tabs show nothing,
        // then tells the user.
        if (conveyancesList.size() != 0) splitByStatus(conveyancesList);
        else {
            conveyancesList.clear();
            pendingList.clear();
            otherList.clear();
            viewPager.setAdapter(pagerAdapter);
            Toast.makeText(MyConveyancesActivity.this, "No record found.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds fresh lists on every call. Statuses are compared case-insensitively: "pending" goes
     * to the first tab, "not submitted" is left out, and anything else, including "N/A", goes to
     * Others.
     */
    public final void splitByStatus(ArrayList<MyConveyancesPOJO> list) {
        pendingList = new ArrayList<>();
        otherList = new ArrayList<>();

        for (MyConveyancesPOJO conveyance : list) {
            if (conveyance.status.toLowerCase().equals("pending")) pendingList.add(conveyance);
            else if (!conveyance.status.toLowerCase().equals("not submitted")) otherList.add(conveyance);
        }
        // Re-setting the adapter is how the tabs are refreshed after the lists change.
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Fetches the list for the current paramNames and paramValues off the main thread, showing a
     * blocking progress dialog until the reply arrives.
     */
    private class ConveyancesListTask extends AsyncTask<String, Void, String[]> {
        public ProgressDialog progressDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(MyConveyancesActivity.this);
            progressDialog.setMessage("Loading..");
            // Non-cancelable, so the user cannot interact with the screen while the request runs.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        public String[] doInBackground(String... strings) {
            String[] resultValues = null;
            // Sets the shared requestUrl field on each run, overwriting any value stored through
            // setRequestUrl.
            requestUrl = "https://server.example/lc/ws/list";
            String response;
            try {
                response = ServiceClient.callService(getApplicationContext(), requestUrl, paramNames, paramValues);
                // index 0 holds the result code, index 1 the response data or message
                resultValues = AppUtil.parseStatusMessage(response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Stays null when the call or the status parsing throws; onPostExecute treats null as
            // an error.
            return resultValues;
        }

        @Override
        public void onPostExecute(String[] responseValues) {
            super.onPostExecute(responseValues);
            progressDialog.cancel();
            try {
                if (responseValues != null) {
                    // Code "1" means the data is parsed into the tabs; code "0" shows nothing; any
                    // other code shows the message at index 1.
                    if (responseValues[0].equals("1")) {
                        loadFromJson(responseValues[1]);
                    } else if (!responseValues[0].equals("0")) {
                        Toast.makeText(MyConveyancesActivity.this, responseValues[1], Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(MyConveyancesActivity.this, "Unexpected error occur, please try again.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(MyConveyancesActivity.this, "Unexpected error occur, please try again.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Date picker dialog that opens on today's date; the caller must set dateListener before
     * showing it.
     */
    public static class MyConveyancesDateHandler extends DialogFragment {
        public DatePickerListener dateListener;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar calendar = Calendar.getInstance();
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int month = calendar.get(Calendar.MONTH);
            int year = calendar.get(Calendar.YEAR);

            // The listener is built around this fragment rather than the activity.
            MyConveyancesDateSetListener listener = new MyConveyancesDateSetListener(this);

            DatePickerDialog dialog = new DatePickerDialog(getActivity(), R.style.CalendarDialogTheme, listener, year, month, day);
            dialog.show();
            return dialog;
        }
    }

    @Override
    public void onBackPressed() {
        // Cleared first, so a later onResume of a new instance does not reload unless the flag is
        // set again.
        reloadRequired = false;
        // While the FAB sheet is open, the first back press only closes the sheet.
        if (fabSheet.isSheetVisible()) fabSheet.hideSheet();
        else {
            pendingList = null;
            otherList = null;
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Unlike the back key, this path leaves the static lists and the reload flag as
                // they are.
                if (fabSheet.isSheetVisible()) fabSheet.hideSheet();
                else finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * These static helpers let other classes read or set this activity's request fields, date
     * fields and list loading.
     */
    public static String getRequestUrl(MyConveyancesActivity listConveyances) {
        return listConveyances.requestUrl;
    }

    public static String[] getParamNames(MyConveyancesActivity listConveyances) {
        return listConveyances.paramNames;
    }

    public static String[] getParamValues(MyConveyancesActivity listConveyances) {
        return listConveyances.paramValues;
    }

    /**
     * Passes any JSONException on to the caller, unlike ConveyancesListTask, which catches it.
     */
    public static void loadList(MyConveyancesActivity listConveyances, String responseValue) throws JSONException {
        listConveyances.loadFromJson(responseValue);
    }


    /**
     * Pager adapter that returns a fragment for each of the two tabs.
     */
    public class ConveyancesPagerAdapter extends FragmentPagerAdapter {

        public ConveyancesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is Pending and 1 is Others; the titles below follow the same order.
            switch (position) {
                case 0:
                    return new PendingConveyancesFragment();
                case 1:
                    return new OthersFragment();
            }
            return null;
        }

        @Override
        public int getCount() {
            // Must match the positions handled in getItem(int).
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Pending";
                case 1:
                    return "Others";
            }
            return null;
        }
    }

    public static EditText getFromDateField(MyConveyancesActivity listConveyances) {
        return listConveyances.fromDateField;
    }

    /**
     * Returns the given URL unchanged after storing it.
     */
    public static String setRequestUrl(MyConveyancesActivity listConveyances, String Url) {
        listConveyances.requestUrl = Url;
        return Url;
    }

    public static EditText getToDateField(MyConveyancesActivity listConveyances) {
        return listConveyances.toDateField;
    }
}
