/*
 * Collects one travel expense entry (date, time, from and to places, purpose, one transport mode,
 * amount and an optional bill image) and writes it to a local database through ConveyanceDao,
 * either as a new row or as an update to a row handed in by the launching intent. Place fields
 * autocomplete through a Places adapter that only gets its GoogleApiClient once the client
 * connects. Checking a transport mode sends both places to the Distance Matrix web service on a
 * background task, and the returned distance text opens a dialog that asks for the amount. Mode
 * and purpose names are turned into ids through idMap, which onCreate builds from two JSON arrays
 * in shared preferences, so it must be filled before populateFields or saveConveyance run. Many
 * fields and static helpers are public so listener classes in another package can read and change
 * this activity's state.
 */
package com.lanretec.localconveyance.verticle.conveyances.addconveyances;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import app.helper.AppUtil;
import app.util.MapConstants;
import app.util.ValueBinder;
import app.dashboard.ImageDialog;
import app.dashboard.SearchResults;
import app.ui.addconveyance.AddConveyanceCancelListener;
import app.ui.addconveyance.AddConveyanceDialogListener;
import app.ui.addconveyance.AmountDialogListener;
import app.ui.addconveyance.ConveyanceDao;
import app.ui.addconveyance.ConveyanceItemClickListener;
import app.ui.addconveyance.DatePickerListener;
import app.ui.addconveyance.PlaceQueryCallback;
import app.ui.addconveyance.ResetDialogListener;
import app.ui.addconveyance.SaveResultRunnable;
import app.ui.addconveyance.ScanCompletedListener;
import app.ui.addconveyance.SubmitClickListener;
import app.ui.addconveyance.TimePickerListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.lanretec.localconveyance.R;
import com.lanretec.localconveyance.verticle.common.dashboard.CameraCustom;
import com.lanretec.localconveyance.verticle.conveyances.savedconveyances.SavedConveyancesPOJO;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddConveyanceActivity extends AppCompatActivity implements app.pickers.DatePickerListener, app.pickers.TimePickerListener, GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks, View.OnClickListener, TextWatcher {

    /**
     * Static, so every instance shares the last picked date; onDateSet stores the month exactly as
     * the picker passes it.
     */
    public static int selectedDay, selectedMonth, selectedYear;
    /**
     * Static bill image, set from the gallery decode, the camera result or the stored record in
     * populateFields, shown by ImageDialog and cleared by resetForm.
     */
    public static Bitmap billBitmap;
    /**
     * Static references assigned in onCreate; they point at the views of whichever instance was
     * created last.
     */
    public static EditText dateEditText, timeEditText;

    /**
     * One map for both vehicle codes and purpose descriptions, each mapped to its id. Purposes are
     * put after vehicles, so a description equal to a vehicle code replaces that code's id.
     */
    public Map<String, String> idMap;

    /**
     * transportMode holds a mode name while editing and is turned into an id only in
     * saveConveyance. Any operationType other than "insert" takes the update path there.
     * distanceText comes from the distance response or from the stored record.
     */
    public String transportMode = null, operationType, distanceText = null;

    public LinearLayout dataLayout;
    public AutoCompleteTextView fromLocationEditText, toLocationEditText;
    public EditText amountEditText;

    public CheckBox busCheckBox, autoCheckBox, carCheckBox, bikeCheckBox, rickshawCheckBox, trainCheckBox;
    public MaterialBetterSpinner purposeSpinner;
    public TextView imageNameTextView, imageLabelTextView;
    public FloatingActionButton uploadBillFab;
    public ProgressDialog progressDialog;

    public GoogleApiClient apiClient;
    public SearchResults placesAdapter;

    /**
     * Thirteen slots: onClick allocates the array and fills slots 0 to 3 before saveConveyance
     * fills 4 to 12, so a save must always start from the save button.
     */
    public String[] formValues = null;
    public String imageName = "", amountValue = "", imageUriString = "", purposeName = "";
    public Button saveButton;
    /**
     * Uri of the bill image already on record; saveBitmap deletes the file and content entry
     * behind it once a new bill is written.
     */
    public Uri billUri;
    public ArrayList<SavedConveyancesPOJO> conveyanceList;
    /**
     * Index into conveyanceList, read from the "position" extra with 0 as the default.
     */
    public int position;
    public ConveyanceDao dbHelper;

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Any edit to either place clears every mode box, so a mode picked for the old places cannot
     * stay checked; the user must pick a mode again, which starts a fresh distance lookup.
     * transportMode itself is left as it was.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        uncheckTransportModes();
    }

    /**
     * setChecked does not fire the boxes' click listener, so clearing them here never starts a
     * distance lookup.
     */
    public final void uncheckTransportModes() {
        bikeCheckBox.setChecked(false);
        busCheckBox.setChecked(false);
        autoCheckBox.setChecked(false);
        carCheckBox.setChecked(false);
        rickshawCheckBox.setChecked(false);
        trainCheckBox.setChecked(false);
    }

    /**
     * Request code 998 marks a camera result in onActivityResult.
     */
    public final void launchCamera() {
        Intent cameraIntent = new Intent(this, CameraCustom.class);
        startActivityForResult(cameraIntent, 998);
    }

    /**
     * Request code 999 marks a gallery result; ACTION_GET_CONTENT with an image type lets any
     * installed picker return an image uri.
     */
    public final void launchGallery() {
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.setType("image/*");
        startActivityForResult(galleryIntent, 999);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 999 && resultCode == RESULT_OK) {
            Uri selectedImage = data.getData();
            try {
                // The picked content uri is copied to a file because decodeFile needs a path;
                // saveBitmap then rewrites the image as a JPEG in the bills folder and updates the
                // name label. An IOException is only logged, and the label keeps the earlier bill.
                File tempFile = AppUtil.copyUriToFile(this, selectedImage);
                billBitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
                saveBitmap(billBitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 998 && resultCode == RESULT_OK) {
            // Each camera result value is read from the extras as a ValueBinder and cast to its
            // expected type; a missing key or a different type throws here.
            boolean isImage = (Boolean) ((ValueBinder) (data.getExtras()).getBinder("isImage")).value;
            if (isImage) {
                // The camera path keeps the returned uri and name as they are and does not call
                // saveBitmap.
                imageUriString = ((Uri) ((ValueBinder) (data.getExtras()).getBinder("imageUri")).value).toString();
                imageName = (String) ((ValueBinder) (data.getExtras()).getBinder("imageName")).value;
                imageNameTextView.setText(String.format("Image-%s", imageName));
                imageNameTextView.setVisibility(View.VISIBLE);
                billBitmap = (Bitmap) ((ValueBinder) (data.getExtras()).getBinder("imageBitmap")).value;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.addConveyanceDateEditText:
                DatePickerFragment picker = new DatePickerFragment();
                picker.activity = this;

                // The callback is set on the fragment before it is shown; the listener built in
                // onCreateDialog receives the fragment that carries it.
                picker.show(getFragmentManager().beginTransaction(), "TAG");
                break;

            case R.id.addConveyanceTimeEditText:
                TimePickerFragment timePicker = new TimePickerFragment();
                timePicker.activity = this;
                timePicker.show(getFragmentManager().beginTransaction(), "TAG");
                break;

            case R.id.addConveyanceBusCheckBox:
            case R.id.addConveyanceAutoCheckBox:
            case R.id.addConveyanceCarCheckBox:
            case R.id.addConveyanceBikeCheckBox:
            case R.id.addConveyanceRickshawCheckBox:
            case R.id.addConveyanceTrainCheckBox:
                // Check order: an empty from place gives the from message, an empty to place keeps
                // this default through the empty branch, and only when both are filled does the
                // network check and mode handling run. Each failure falls through to the toast and
                // clears every box.
                String message = "Enter to location.";
                if (fromLocationEditText.getText().toString().equals("")) {
                    message = "Enter from location.";
                } else if (toLocationEditText.getText().toString().equals("")) {
                } else {
                    // Returns before the shared toast below, so only the connection message
                    // appears and the boxes are already cleared.
                    if (!AppUtil.isNetworkConnected(this)) {
                        uncheckTransportModes();
                        message = "Check your internet connection.";
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // only one mode of transport may stay checked
                    if (view.getId() == R.id.addConveyanceBusCheckBox) {
                        // When a click unchecks a box, nothing in this chain runs, so
                        // transportMode keeps its last name and the other boxes stay as they were.
                        if (busCheckBox.isChecked()) {
                            transportMode = "Bus";
                            autoCheckBox.setChecked(false);
                            carCheckBox.setChecked(false);
                            bikeCheckBox.setChecked(false);
                            rickshawCheckBox.setChecked(false);
                            trainCheckBox.setChecked(false);
                        }
                    } else if (view.getId() == R.id.addConveyanceAutoCheckBox) {
                        if (autoCheckBox.isChecked()) {
                            transportMode = "Auto";
                            busCheckBox.setChecked(false);
                            carCheckBox.setChecked(false);
                            bikeCheckBox.setChecked(false);
                            rickshawCheckBox.setChecked(false);
                            trainCheckBox.setChecked(false);
                        }

                    } else if (view.getId() == R.id.addConveyanceCarCheckBox) {
                        if (carCheckBox.isChecked()) {
                            transportMode = "Car";
                            busCheckBox.setChecked(false);
                            autoCheckBox.setChecked(false);
                            bikeCheckBox.setChecked(false);
                            rickshawCheckBox.setChecked(false);
                            trainCheckBox.setChecked(false);
                        }
                    } else if (view.getId() == R.id.addConveyanceBikeCheckBox) {
                        if (bikeCheckBox.isChecked()) {
                            transportMode = "Bike";
                            busCheckBox.setChecked(false);
                            autoCheckBox.setChecked(false);
                            carCheckBox.setChecked(false);
                            rickshawCheckBox.setChecked(false);
                            trainCheckBox.setChecked(false);
                        }
                    } else if (view.getId() == R.id.addConveyanceRickshawCheckBox) {
                        if (rickshawCheckBox.isChecked()) {
                            transportMode = "Rickshaw";
                            busCheckBox.setChecked(false);
                            autoCheckBox.setChecked(false);
                            carCheckBox.setChecked(false);
                            bikeCheckBox.setChecked(false);
                            trainCheckBox.setChecked(false);
                        }
                    } else if (view.getId() == R.id.addConveyanceTrainCheckBox) {
                        if (trainCheckBox.isChecked()) {
                            transportMode = "Train";
                            busCheckBox.setChecked(false);
                            autoCheckBox.setChecked(false);
                            carCheckBox.setChecked(false);
                            bikeCheckBox.setChecked(false);
                            rickshawCheckBox.setChecked(false);
                        }
                    }
                    // A lookup runs only if some box is still checked after this click; unchecking
                    // the only checked box returns with no request and no toast.
                    if (busCheckBox.isChecked() || carCheckBox.isChecked() || autoCheckBox.isChecked() || bikeCheckBox.isChecked() || rickshawCheckBox.isChecked() || trainCheckBox.isChecked()) {
                        DistanceMatrixTask distanceMatrixTask = new DistanceMatrixTask();
                        // Both places are URL-encoded because doInBackground pastes them straight
                        // into the query string; "MG Road, Pune" becomes "MG%20Road%2C%20Pune".
                        distanceMatrixTask.execute(Uri.encode(fromLocationEditText.getText().toString()),
                                Uri.encode(toLocationEditText.getText().toString()));
                        return;
                    }
                    return;
                }
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                uncheckTransportModes();
                break;

            case R.id.addConveyanceImageNameTextView:

                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Fetching...");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();

                // The bitmap is null until a bill is picked, when the camera returns no image, or
                // after resetForm.
                if (billBitmap != null) {
                    new ImageDialog(this, billBitmap).show();
                } else {
                    Toast.makeText(this, "Image not available", Toast.LENGTH_SHORT).show();
                }

                try {
                    // Any exception from cancelling the dialog is swallowed.
                    progressDialog.cancel();
                } catch (Exception ignored) {
                }

                break;

            case R.id.addConveyanceSaveButton:
                // Slots 0 and 1 stay empty strings, and slots 2 and 3 take the date and time text;
                // saveConveyance fills the rest on the background thread.
                formValues = new String[13];

                formValues[0] = "";
                formValues[1] = "";
                formValues[2] = dateEditText.getText().toString();
                formValues[3] = timeEditText.getText().toString();

                // The spinner shows the purpose description; saveConveyance turns it into an id
                // through idMap.
                purposeName = purposeSpinner.getText().toString();

                String fromLocation = fromLocationEditText.getText().toString().trim();
                String toLocation = toLocationEditText.getText().toString().trim();

                // Each level sets the message for the check it is about to make, so the toast at
                // the end names the first check that failed. With from " Pune" and to "Pune " the
                // trims make them equal and the message is the same-location one.
                String msg = "Enter from location.";
                if (!fromLocation.equals("")) {

                    msg = "Enter to location.";
                    if (!toLocation.equals("")) {

                        msg = "From location cannot be same to To location.";
                        if (!fromLocation.equals(toLocation)) {

                            msg = "Select purpose.";
                            if (!purposeName.equals("")) {

                                msg = "Select mode of transport.";
                                if (busCheckBox.isChecked() || autoCheckBox.isChecked() || carCheckBox.isChecked() || bikeCheckBox.isChecked() || rickshawCheckBox.isChecked() || trainCheckBox.isChecked()) {

                                    amountValue = amountEditText.getText().toString();

                                    msg = "Amount cannot be empty.";
                                    if (!amountValue.equals("")) {

                                        try {
                                            // Only zero is rejected here: "0" and "0.00" both give
                                            // the greater-than-0 message, while "12a" fails to
                                            // parse and goes to the catch, which shows its own
                                            // toast and returns.
                                            if (Double.parseDouble(amountValue) != 0) {
                                                // Returns so the validation toast below is skipped;
                                                // the task's background step reads the form views
                                                // and fills the rest of formValues.
                                                new SaveConveyanceTask().execute();
                                                return;
                                            } else {
                                                msg = "Amount should be greater than 0.";
                                            }

                                        } catch (Exception e) {
                                            msg = "Invalid Amount, please check.";
                                            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                                            e.printStackTrace();
                                            return;
                                        }
                                    }

                                }
                            }
                        }
                    }
                }

                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Date dialog that opens on today and whose picker cannot go past the current time, so future
     * days cannot be chosen.
     */
    public static class DatePickerFragment extends DialogFragment {

        public app.pickers.DatePickerListener activity;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            Calendar cal = Calendar.getInstance();

            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DAY_OF_MONTH);

            // The listener receives this fragment, whose activity field carries the callback.
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.CalendarDialogTheme, new DatePickerListener(this), year, month, day);

            DatePicker datePicker = datePickerDialog.getDatePicker();
            datePicker.setMaxDate(System.currentTimeMillis());

            datePickerDialog.show();

            return datePickerDialog;
        }
    }

    /**
     * Time dialog opening on the current hour and minute in 12-hour display, since the last
     * constructor argument is false.
     */
    public static class TimePickerFragment extends DialogFragment {

        public app.pickers.TimePickerListener activity;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            Calendar cal = Calendar.getInstance();
            int hours = cal.get(Calendar.HOUR_OF_DAY);
            int minutes = cal.get(Calendar.MINUTE);

            TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), R.style.CalendarDialogTheme, new TimePickerListener(this), hours, minutes, false);

            timePickerDialog.show();

            return timePickerDialog;
        }
    }

    /**
     * Offers Gallery as the positive button and Camera as the negative one, each handled by a
     * listener that is given this activity.
     */
    public final void showUploadBillDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(AddConveyanceActivity.this, R.style.AppCompatAlertDialogStyle);
        // title, message and both buttons are set on the builder
        dialogBuilder.setTitle("Upload Bill");

        dialogBuilder.setMessage("Upload bill using");

        dialogBuilder.setPositiveButton("Gallery", new AddConveyanceDialogListener(this));
        dialogBuilder.setNegativeButton("Camera", new AddConveyanceCancelListener(this));
        dialogBuilder.show();
    }

    /**
     * Shows the fetched distance with an amount field that belongs to the dialog. DONE hands that
     * field to AmountDialogListener and CANCEL goes to ResetDialogListener. The dialog cannot be
     * cancelled or closed by touching outside, so one of the two buttons must be pressed.
     */
    public final void showDistanceDialog(String kilometerString) {

        final View formView = LayoutInflater.from(this).inflate(R.layout.dialog_add_conveyance, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("Conveyance Details");
        dialogBuilder.setView(formView);

        TextView kilometerTextValue = (TextView) formView.findViewById(R.id.kilometersTextView);
        // This local field shadows the activity's amountEditText and refers only to the field
        // inside the dialog.
        EditText amountEditText = (EditText) formView.findViewById(R.id.amountEditText);

        kilometerTextValue.requestFocus();
        // The distance text is shown exactly as the service returned it.
        kilometerTextValue.setText(String.format("Total Kilometers : %s", kilometerString));
        kilometerTextValue.setGravity(Gravity.CENTER);
        kilometerTextValue.setTextColor(Color.BLACK);

        // Focus is requested last here, so it ends on the amount field rather than the label.
        amountEditText.requestFocus();
        amountEditText.setHint("Enter Amount");
        amountEditText.setGravity(Gravity.CENTER);
        amountEditText.setTextColor(Color.BLACK);

        dialogBuilder.setPositiveButton("DONE", new AmountDialogListener(this, amountEditText));

        dialogBuilder.setNegativeButton("CANCEL", new ResetDialogListener(this));

        Dialog alertDialog = dialogBuilder.create();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Keeps the picked parts in the static fields, then rejects a day later than today only when
     * year and month equal the current ones as computed below. An accepted date is written as
     * day/month/year with no zero padding.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

        boolean okDate = true;

        selectedDay = dayOfMonth;
        selectedMonth = monthOfYear;
        selectedYear = year;

        Calendar cal = Calendar.getInstance();
        int currentYear = cal.get(Calendar.YEAR);
        int currentMonth = cal.get(Calendar.MONTH) + 1;
        int currentDay = cal.get(Calendar.DAY_OF_MONTH);

        if (selectedDay > currentDay && selectedYear == currentYear && selectedMonth == currentMonth) {
            Toast.makeText(this, "Please select valid date", Toast.LENGTH_LONG).show();
            okDate = false;
        }

        if (okDate) {
            dateEditText.setText(String.valueOf(dayOfMonth) + "/" + String.valueOf(selectedMonth) + "/" + String.valueOf(year));
        }
    }

    /**
     * The hour is written as received with no padding and the minute is padded to two digits, so
     * hour 14 and minute 7 give "14:07" and hour 9 with minute 5 gives "9:05".
     */
    @Override
    public void onTimeSet(TimePicker view, int hour, int minute, int second) {

        String timeText = hour + ":" + (minute < 10 ? "0" + minute : String.valueOf(minute));

        timeEditText.setText(timeText);
    }

    /**
     * Writes the bitmap as a full-quality JPEG under a random name in the bills folder of external
     * storage, shows the new name, deletes the earlier bill, then has the media scanner index the
     * new file. It returns the static billBitmap, not its argument; on the gallery path the two
     * are the same object.
     */
    public final Bitmap saveBitmap(Bitmap bitmapObject) {

        try {

            String baseFolderPath = Environment.getExternalStorageDirectory().getPath() + "/LocalConveyances/bills";

            File billFolder = new File(baseFolderPath);

            // The result of mkdirs is not checked; if the folder cannot be made, opening the
            // stream below throws and the outer catch shows the image-processing toast.
            if (!billFolder.exists())
                billFolder.mkdirs();

            File file = new File(billFolder, AppUtil.randomJpgName());
            if (file.exists()) {
                file.delete();
            }

            FileOutputStream out = new FileOutputStream(file);

            bitmapObject.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            // The generated file name becomes the image name shown and later saved in slot 11.
            imageName = file.getName();

            imageNameTextView.setText("Image-" + imageName);
            imageNameTextView.setVisibility(View.VISIBLE);

            // remove the previously stored bill image, if any
            try {
                // Removes both the file at the uri's path and the content resolver entry for it;
                // any exception here just clears billUri so the new image is still kept.
                if (billUri != null) {
                    new File(billUri.getPath()).delete();
                    getContentResolver().delete(billUri, null, null);
                    billUri = null;
                }
            } catch (Exception e) {
                billUri = null;
            }

            // Scanning makes the new file visible to the media store; ScanCompletedListener
            // handles the completion.
            MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null, new ScanCompletedListener(this));

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Image processing problem.", Toast.LENGTH_SHORT).show();
        }
        return billBitmap;

    }

    /**
     * Fills the form from the entry at the intent's "position". It needs idMap and the purpose
     * adapter from onCreate to turn stored ids back into names, then checks the matching box and
     * sets the amount icon. Any exception it throws is swallowed by the caller in onCreate.
     */
    public final void populateFields(final ArrayList<SavedConveyancesPOJO> conveyanceList) {

        position = getIntent().getIntExtra("position", 0);

        dateEditText.setText(conveyanceList.get(position).date);
        timeEditText.setText(conveyanceList.get(position).time);
        fromLocationEditText.setText(conveyanceList.get(position).fromAddress);
        toLocationEditText.setText(conveyanceList.get(position).toAddress);

        // This holds the stored purpose id until the loop below swaps it for its description.
        purposeName = conveyanceList.get(position).purposeId;

        transportMode = conveyanceList.get(position).transportMode;

        purposeSpinner.setFocusable(false);

        // stored ids are mapped back to their transport mode and purpose names
        ArrayAdapter<String> purposes = (ArrayAdapter<String>) purposeSpinner.getAdapter();
        for (String value : idMap.keySet()) {
            // Both lookups scan the shared map; a purpose may share a mode's id, so a name the
            // purpose list holds only ever becomes the purpose. With "Bus" mapped to "3", a stored
            // mode of "3" becomes "Bus".
            boolean isPurpose = purposes.getPosition(value) >= 0;
            if (!isPurpose && idMap.get(value).equals(transportMode))
                transportMode = value;
            else if (isPurpose && idMap.get(value).equals(purposeName))
                purposeName = value;
        }

        // If no description matched the stored id, purposeName still holds the id and is set as
        // the spinner text; only the literal "Select Purpose" becomes a hint.
        if (purposeName.equals("Select Purpose"))
            purposeSpinner.setHint(purposeName);
        else
            purposeSpinner.setText(purposeName);

        // A mode name outside these six leaves every box unchecked and the amount icon unchanged.
        if (transportMode.equals("Auto")) {
            amountEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_auto_amount, 0, 0, 0);
            autoCheckBox.setChecked(true);
        } else if (transportMode.equals("Bus")) {
            amountEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bus_amount, 0, 0, 0);
            busCheckBox.setChecked(true);
        } else if (transportMode.equals("Car")) {
            carCheckBox.setChecked(true);
            amountEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_car_amount, 0, 0, 0);
        } else if (transportMode.equals("Bike")) {
            bikeCheckBox.setChecked(true);
            amountEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bike_amount, 0, 0, 0);
        } else if (transportMode.equals("Train")) {
            trainCheckBox.setChecked(true);
            amountEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_amount, 0, 0, 0);
        } else if (transportMode.equals("Rickshaw")) {
            rickshawCheckBox.setChecked(true);
            amountEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_rickshaw_amount, 0, 0, 0);
        }

        amountValue = conveyanceList.get(position).amount;
        amountEditText.setText(amountValue);

        amountEditText.setVisibility(View.VISIBLE);
        dataLayout.setVisibility(View.VISIBLE);

        imageName = conveyanceList.get(position).billImageName;
        distanceText = conveyanceList.get(position).kilometers;
        imageUriString = conveyanceList.get(position).billImage;

        // billUri points at the stored image so that saveBitmap can delete it if a new bill
        // replaces it.
        billUri = Uri.parse(imageUriString);

        if (!imageName.equals("")) {
            imageNameTextView.setText(imageName);
            imageNameTextView.setVisibility(View.VISIBLE);
        }

        // On an IOException the bitmap keeps its old value and the name label stays as set above;
        // other exceptions reach onCreate's catch.
        try {
            billBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), Uri.parse(imageUriString));
            // The label gets the bare stored name, without the "Image-" prefix that saveBitmap and
            // the camera path add.
            imageNameTextView.setText(conveyanceList.get(position).billImageName);
            imageLabelTextView.setVisibility(View.VISIBLE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: the Places client is built first, then the views are bound and listeners
     * attached, then idMap and the purpose adapter are built from preferences, and only then does
     * populateFields run for an edit.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_conveyance);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        GoogleApiClient.Builder apiClientBuilder = new GoogleApiClient.Builder(this);
        apiClientBuilder.addApi(Places.GEO_DATA_API);
        // Auto-manage ties connect and disconnect to this activity's lifecycle and sends
        // unresolved connection failures to onConnectionFailed.
        apiClientBuilder.enableAutoManage(this, 0, this);
        apiClientBuilder.addConnectionCallbacks(this);
        apiClient = apiClientBuilder.build();

        fromLocationEditText = (AutoCompleteTextView) findViewById(R.id.addConveyanceFromLocationEditText);
        toLocationEditText = (AutoCompleteTextView) findViewById(R.id.addConveyanceToLocationEditText);

        fromLocationEditText.addTextChangedListener(this);
        toLocationEditText.addTextChangedListener(this);

        amountEditText = (EditText) findViewById(R.id.addConveyanceActualAmountEditText);
        dateEditText = (EditText) findViewById(R.id.addConveyanceDateEditText);
        timeEditText = (EditText) findViewById(R.id.addConveyanceTimeEditText);

        busCheckBox = (CheckBox) findViewById(R.id.addConveyanceBusCheckBox);
        autoCheckBox = (CheckBox) findViewById(R.id.addConveyanceAutoCheckBox);
        carCheckBox = (CheckBox) findViewById(R.id.addConveyanceCarCheckBox);
        bikeCheckBox = (CheckBox) findViewById(R.id.addConveyanceBikeCheckBox);
        rickshawCheckBox = (CheckBox) findViewById(R.id.addConveyanceRickshawCheckBox);
        trainCheckBox = (CheckBox) findViewById(R.id.addConveyanceTrainCheckBox);
        purposeSpinner = (MaterialBetterSpinner) findViewById(R.id.addConveyancePurposeSpinner);
        saveButton = (Button) findViewById(R.id.addConveyanceSaveButton);

        uploadBillFab = (FloatingActionButton) findViewById(R.id.uploadBillFab);
        uploadBillFab.setOnClickListener(new SubmitClickListener(this));

        dataLayout = (LinearLayout) findViewById(R.id.addConveyanceDataLayout);

        // New entries default to the current date and time; populateFields overwrites both when
        // editing.
        dateEditText.setText(AppUtil.currentDate());
        timeEditText.setText(AppUtil.currentTime());

        imageNameTextView = (TextView) findViewById(R.id.addConveyanceImageNameTextView);

        // Suggestions start after three typed characters.
        fromLocationEditText.setThreshold(3);
        // itemClickListener is a field initializer, which runs during construction, so it is
        // already set by the time this runs.
        fromLocationEditText.setOnItemClickListener(itemClickListener);

        toLocationEditText.setThreshold(3);
        toLocationEditText.setOnItemClickListener(itemClickListener);

        // Suggestions are limited to MapConstants.INDIA_BOUNDS; the adapter only gets its API
        // client in onConnected.
        placesAdapter = new SearchResults(this, android.R.layout.simple_list_item_1, MapConstants.INDIA_BOUNDS, null);

        try {
            fromLocationEditText.setAdapter(placesAdapter);
            toLocationEditText.setAdapter(placesAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dateEditText.setOnClickListener(this);
        timeEditText.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        busCheckBox.setOnClickListener(this);
        autoCheckBox.setOnClickListener(this);
        carCheckBox.setOnClickListener(this);
        bikeCheckBox.setOnClickListener(this);
        rickshawCheckBox.setOnClickListener(this);
        trainCheckBox.setOnClickListener(this);

        imageNameTextView.setOnClickListener(this);

        dbHelper = new ConveyanceDao(this);
        try {
            ArrayAdapter<String> purposeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);

            idMap = new HashMap<>();

            // Both preferences must hold JSON arrays. A value that does not parse throws
            // JSONException, which skips the rest of this block, so the spinner gets no adapter
            // and idMap may be left empty or partly filled.
            JSONArray vehicleJArray = new JSONArray(AppUtil.readSharedPref(this, "mot"));
            JSONArray purposeJArray = new JSONArray(AppUtil.readSharedPref(this, "purpose"));

            // A vehicle code matching one of the six names, ignoring case, makes its box visible;
            // codes "BUS" and "bus" both reveal the bus box. Every code, matched or not, is put in
            // idMap.
            for (int i = 0; i < vehicleJArray.length(); i++) {
                JSONObject vehicleJObject = vehicleJArray.getJSONObject(i);
                String vehicleCode = vehicleJObject.getString("vehicalCode");
                String vehicleId = vehicleJObject.getString("id");

                if (vehicleCode.toLowerCase().equals("auto")) {
                    autoCheckBox.setVisibility(View.VISIBLE);
                } else if (vehicleCode.toLowerCase().equals("car")) {
                    carCheckBox.setVisibility(View.VISIBLE);
                } else if (vehicleCode.toLowerCase().equals("bus")) {
                    busCheckBox.setVisibility(View.VISIBLE);
                } else if (vehicleCode.toLowerCase().equals("bike")) {
                    bikeCheckBox.setVisibility(View.VISIBLE);
                } else if (vehicleCode.toLowerCase().equals("train")) {
                    trainCheckBox.setVisibility(View.VISIBLE);
                } else if (vehicleCode.toLowerCase().equals("rickshaw")) {
                    rickshawCheckBox.setVisibility(View.VISIBLE);
                }
                // The key keeps the code's original case, so saveConveyance finds an id only when
                // transportMode matches the code exactly.
                idMap.put(vehicleCode, vehicleId);
            }

            // Each description goes both into the spinner and into idMap with its id.
            for (int i = 0; i < purposeJArray.length(); i++) {
                JSONObject purposeJObject = purposeJArray.getJSONObject(i);
                String purposeName = purposeJObject.getString("purposeDescription");
                String purposeId = purposeJObject.getString("id");
                purposeAdapter.add(purposeName);
                idMap.put(purposeName, purposeId);
            }

            purposeSpinner.setAdapter(purposeAdapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The intent's "insertOrUpdate" value picks the save path. Without extras or a list the
        // exception is swallowed and the form keeps its defaults.
        try {
            operationType = getIntent().getExtras().getString("insertOrUpdate");

            conveyanceList = (ArrayList<SavedConveyancesPOJO>) getIntent().getExtras().getSerializable("arrayList");

            populateFields(conveyanceList);
        } catch (Exception ignored) {
        }
    }

    /**
     * Clears the entry back to a blank form and sets operationType to "insert", so the next save
     * adds a row even after an edit. Date, time and billUri are not reset.
     */
    public static void resetForm(AddConveyanceActivity activity) {
        activity.transportMode = null;
        activity.distanceText = null;
        billBitmap = null;
        activity.imageName = "";
        activity.amountValue = "";
        activity.imageUriString = "";
        activity.operationType = "insert";

        activity.fromLocationEditText.setText("");
        activity.toLocationEditText.setText("");

        activity.purposeSpinner.setText("");
        activity.purposeSpinner.setHint("Select Purpose");
        activity.purposeSpinner.setFocusable(false);
        activity.uncheckTransportModes();
        activity.dataLayout.setVisibility(View.GONE);
        activity.imageNameTextView.setText("");
        activity.amountEditText.setText("");
    }

    /**
     * Shows the image name label, hides it when the name is empty, and sets the amount icon for
     * the current mode; transportMode must not be null here.
     */
    public static void updateAmountIcon(AddConveyanceActivity activity) {
        activity.imageNameTextView.setText(activity.imageName);

        if (activity.imageName.equals("")) {
            activity.imageNameTextView.setVisibility(View.GONE);
        }

        if (activity.transportMode.equals("Bus")) {
            activity.amountEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bus_amount, 0, 0, 0);
        } else if (activity.transportMode.equals("Auto")) {
            activity.amountEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_auto_amount, 0, 0, 0);
        } else if (activity.transportMode.equals("Car")) {
            activity.amountEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_car_amount, 0, 0, 0);
        } else if (activity.transportMode.equals("Bike")) {
            activity.amountEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bike_amount, 0, 0, 0);
        } else if (activity.transportMode.equals("Rickshaw")) {
            activity.amountEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_rickshaw_amount, 0, 0, 0);
        } else if (activity.transportMode.equals("Train")) {
            activity.amountEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_amount, 0, 0, 0);
        }
    }

    /**
     * Runs on SaveConveyanceTask's background thread. Slots 4 to 12 hold from, to, mode id,
     * distance, the literal "lts", amount, image uri, image name and purpose id. It then inserts
     * or updates and posts SaveResultRunnable to the main thread.
     */
    public static boolean saveConveyance(AddConveyanceActivity activity) {
        activity.formValues[4] = activity.fromLocationEditText.getText().toString();
        activity.formValues[5] = activity.toLocationEditText.getText().toString();
        // Returns null when the mode name is not a key in idMap, and the same holds for the
        // purpose lookup in slot 12.
        activity.formValues[6] = activity.idMap.get(activity.transportMode);
        activity.formValues[7] = activity.distanceText;
        activity.formValues[8] = "lts";
        activity.formValues[9] = activity.amountValue;
        activity.formValues[10] = activity.imageUriString;
        activity.formValues[11] = activity.imageName;
        activity.formValues[12] = activity.idMap.get(activity.purposeName);

        // The insert path passes the whole array, including the empty slots 0 and 1.
        if (activity.operationType.equals("insert")) {
            activity.dbHelper.open();
            activity.dbHelper.insertConveyance(activity.formValues);
            activity.dbHelper.database.close();
        } else {

            activity.dbHelper.open();

            // columnId of the edited entry picks the row to update.
            String conveyanceID = activity.conveyanceList.get(activity.position).columnId;
            // Column names pair with values by index, and slots 0, 1, 10 and 11 of formValues are
            // not used; the image name and uri are taken straight from the fields in column order.
            activity.dbHelper.updateConveyance(conveyanceID,
                    new String[]{
                            "date",
                            "time",
                            "fromAddress",
                            "toAddress",
                            "transportMode",
                            "kilometers",
                            "liters",
                            "amount",
                            "billImageName",
                            "billImage",
                            "purposeId"
                    },

                    new String[]{
                            activity.formValues[2],
                            activity.formValues[3],
                            activity.formValues[4],
                            activity.formValues[5],
                            activity.formValues[6],
                            activity.formValues[7],
                            activity.formValues[8],
                            activity.formValues[9],
                            activity.imageName,
                            activity.imageUriString,
                            activity.formValues[12]
                    });

            activity.dbHelper.database.close();
            // After an update billUri tracks the saved image, so a later new bill deletes this
            // one.
            activity.billUri = Uri.parse(activity.imageUriString);
        }

        // This method runs off the main thread, so the UI follow-up is posted with runOnUiThread.
        activity.runOnUiThread(new SaveResultRunnable(activity));

        return true;
    }

    /**
     * The static bridges below let listener classes in another package reach this activity's
     * private behaviour and state.
     */
    public static void startCamera(AddConveyanceActivity activity) {
        activity.launchCamera();
    }

    public static void startGallery(AddConveyanceActivity activity) {
        activity.launchGallery();
    }

    public static void openUploadBillDialog(AddConveyanceActivity activity) {
        activity.showUploadBillDialog();
    }

    public static String setAmountValue(AddConveyanceActivity activity, String amountValue) {
        activity.amountValue = amountValue;
        return amountValue;
    }

    public static String getAmountValue(AddConveyanceActivity activity) {
        return activity.amountValue;
    }

    public static LinearLayout getDataLayout(AddConveyanceActivity activity) {
        return activity.dataLayout;
    }

    public static EditText getAmountEditText(AddConveyanceActivity activity) {
        return activity.amountEditText;
    }

    public static void resetTransportModes(AddConveyanceActivity activity) {
        activity.uncheckTransportModes();
    }

    public static String getOperationType(AddConveyanceActivity activity) {
        return activity.operationType;
    }

    public static SearchResults getPlacesAdapter(AddConveyanceActivity activity) {
        return activity.placesAdapter;
    }

    public static GoogleApiClient getApiClient(AddConveyanceActivity activity) {
        return activity.apiClient;
    }

    public static ResultCallback<PlaceBuffer> getPlaceCallback(AddConveyanceActivity activity) {
        return activity.placeCallback;
    }

    /**
     * Field initializers run during construction, before onCreate, so these listeners get the
     * activity before any view is bound.
     */
    public AdapterView.OnItemClickListener itemClickListener = new ConveyanceItemClickListener(this);

    public ResultCallback<PlaceBuffer> placeCallback = new PlaceQueryCallback(this);

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // The failure is only logged; the form keeps working, with no place suggestions.
        int errorCode = connectionResult.getErrorCode();

        Log.e("MainActivity", "Google Places API connection failed with error code: " + errorCode);
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Suggestions can use the client only after this call; until then the adapter has none.
        placesAdapter.setGoogleApiClient(apiClient);
        Log.i("MainActivity", "Google Places API connected.");
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // The adapter loses its client until onConnected runs again.
        placesAdapter.setGoogleApiClient(null);
        Log.e("MainActivity", "Google Places API connection suspended.");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow closes the activity like back.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shows a progress dialog, runs saveConveyance off the main thread, then closes the dialog;
     * this dialog is left cancellable.
     */
    private class SaveConveyanceTask extends AsyncTask {

        public ProgressDialog progressDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(AddConveyanceActivity.this);
            progressDialog.setMessage("Processing..");
            progressDialog.show();
        }

        @Override
        public Boolean doInBackground(Object[] params) {
            saveConveyance(AddConveyanceActivity.this);
            return true;
        }

        @Override
        public void onPostExecute(Object resultObject) {
            super.onPostExecute(resultObject);
            // onPostExecute runs on the main thread, so closing the dialog here is allowed.
            progressDialog.cancel();
        }
    }

    /**
     * Takes the encoded from and to places, fetches the route from the Distance Matrix service,
     * and either shows the distance dialog or returns quietly; "fail" marks a request that threw.
     */
    private class DistanceMatrixTask extends AsyncTask {

        /**
         * Each task builds its own HTTP client.
         */
        public OkHttpClient httpClient = new OkHttpClient();
        public ProgressDialog progressDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(AddConveyanceActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        public String doInBackground(Object[] params) {
            String fromAddress = (String) params[0], toAddress = (String) params[1];

            // The query string is built by concatenation, which is why onClick encodes both
            // places; the key comes from a string resource.
            String url = "https://maps.googleapis.com/maps/api/distancematrix/json?origins=" + fromAddress + "&destinations=" + toAddress + "&language=fr-FR&key=" + getResources().getString(R.string.distance_api_key);

            // Any IOException leaves this value, so onPostExecute only closes the progress dialog.
            String responseString = "fail";

            try {

                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(url);

                Request request = requestBuilder.build();

                // The call is synchronous, which is fine on this background thread; the body is
                // read whole whatever the HTTP status.
                responseString = httpClient.newCall(request).execute().body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responseString;
        }

        @Override
        public void onPostExecute(Object resultString) {
            String resultData = (String) resultString;

            super.onPostExecute(resultData);

            // The dialog closes before parsing, so it goes away on every outcome.
            progressDialog.cancel();

            if (!resultData.equals("fail")) {
                try {
                    JSONObject resultJObject = new JSONObject(resultData);

                    // Only status "OK" goes on. Another status, an empty destination list or an
                    // empty elements list ends without a dialog or message, and the checked box
                    // stays checked.
                    if (resultJObject.getString("status").equals("OK")) {

                        JSONArray addressJArray = resultJObject.getJSONArray("destination_addresses");

                        if (addressJArray.length() != 0) {
                            JSONArray rowJArray = resultJObject.getJSONArray("rows");
                            // Only the first row and first element are read, since one origin and
                            // one destination are sent: rows[0].elements[0].distance.text.
                            JSONObject elementJObject = rowJArray.getJSONObject(0);

                            JSONArray elementJArray = elementJObject.getJSONArray("elements");

                            if (elementJArray.length() != 0) {
                                // An element without a "distance" object throws JSONException,
                                // handled below.
                                JSONObject distanceJObject = elementJArray.getJSONObject(0).getJSONObject("distance");
                                // The distance text is kept for slot 7 of the saved record.
                                distanceText = distanceJObject.getString("text");
                                showDistanceDialog(distanceText);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A response that cannot be parsed clears every box and asks the user to check
                    // both addresses.
                    uncheckTransportModes();
                    Toast.makeText(AddConveyanceActivity.this, "Check your from and to address.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
