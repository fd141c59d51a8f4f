/*
 * Edits one saved conveyance claim and sends the changed record, with an optional bill image, to
 * the server. onCreate loads the mode and purpose lists from shared preferences into one
 * name-to-id map. It then fills the form from the list entry at the position passed in the intent.
 * Checking a transport mode asks the Google Distance Matrix service for the route length and opens
 * an amount dialog. The save button checks the inputs and starts UploadTask, which runs save on a
 * background thread; save copies the form into conveyanceValues, tries the compressed-bill upload
 * first, and otherwise posts the record without an image. Bills come from the gallery, the custom
 * camera screen, the cached static photo, or the server's viewImage service.
 */
package com.lanretec.localconveyance.verticle.conveyances.prinolin;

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

import app.dashboard.ImageDialog;
import app.dashboard.SearchResults;
import app.prinolin.listeners.AmountDialogClickListener;
import app.prinolin.listeners.CancelDialogClickListener;
import app.prinolin.listeners.ConfirmDialogClickListener;
import app.prinolin.listeners.DismissDialogClickListener;
import app.prinolin.listeners.EditButtonClickListener;
import app.prinolin.listeners.EditDateSetListener;
import app.prinolin.listeners.EditTimeSetListener;
import app.prinolin.listeners.ItemSelectClickListener;
import app.prinolin.listeners.MediaScanListener;
import app.prinolin.listeners.PlaceQueryCallback;
import app.prinolin.listeners.UpdateSuccessRunnable;
import app.prinolin.listeners.NoOpLongCallback;
import app.helper.AppUtil;
import app.pickers.DatePickerListener;
import app.pickers.TimePickerListener;
import app.storage.ConveyanceDatabaseHelper;
import app.util.ImageCompressor;
import app.util.MapConstants;
import app.util.ProgressRequestBody;
import app.util.ServiceClient;
import app.util.TlsSocketFactory;
import app.util.ValueBinder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.lanretec.localconveyance.R;
import com.lanretec.localconveyance.verticle.common.dashboard.CameraCustom;
import com.lanretec.localconveyance.verticle.conveyances.myconveyances.MyConveyancesActivity;
import com.lanretec.localconveyance.verticle.conveyances.myconveyances.MyConveyancesPOJO;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own date and time picker listener, Places connection listener, click listener for
 * every form control, and text watcher for both location fields. Most state sits in public fields
 * that save, populateFields and the static helpers read and write directly.
 */
public class EditActivity extends AppCompatActivity implements DatePickerListener, GoogleApiClient.OnConnectionFailedListener,
        TimePickerListener, GoogleApiClient.ConnectionCallbacks, View.OnClickListener, TextWatcher {

    /**
     * Static, so every instance of this screen shares the one field and it holds the view from the
     * most recently created instance; dateEditText below works the same way.
     */
    public static EditText timeEditText;
    public EditText actualAmountEditText;
    // Google Places API client
    public GoogleApiClient places;
    public CheckBox busCheckBox;
    public CheckBox autoCheckBox;
    public CheckBox carCheckBox;
    public CheckBox bikeCheckBox;
    public CheckBox rickshawCheckBox;
    public CheckBox trainCheckBox;
    public MaterialBetterSpinner purposeSpinner;
    public Button saveButton;
    /**
     * Holds 13 slots that save reads by index; index 0 is the employee id, 2 and 3 are date and
     * time, 4 to 12 are filled by save itself. Each press of the save button creates a new array,
     * so save must not run before that branch has built it.
     */
    public String[] conveyanceValues = null;
    public String mode = null;
    public String distance = null;
    public String token;
    public String imageName = "";
    public String amount = "";
    public String imageUriString = "";
    public Uri imageUri;
    public FloatingActionButton uploadFab;
    public String purpose = "";
    public ProgressDialog mProgressDialog;
    public LinearLayout dataLayout;
    public AutoCompleteTextView fromLocationEditText;
    public AutoCompleteTextView toLocationEditText;
    public SearchResults adapter;
    /**
     * One map for both lists: vehicle codes and purpose descriptions each map to their server id.
     * Because both share the key space, a purpose whose name equals a vehicle code replaces that
     * code's id, and a later duplicate name replaces an earlier one.
     */
    public Map<String, String> map;
    public AdapterView.OnItemClickListener clickListener = new ItemSelectClickListener(this);
    public ResultCallback<PlaceBuffer> callback =
            new PlaceQueryCallback(this);
    public TextView imageNameTextView;
    public static EditText dateEditText;
    public TextView billImageView;
    /**
     * Set only by onDateSet, which stores a 1-based month; static like the date field, so the last
     * picked date is seen by every instance.
     */
    public static int month;
    public static int year;
    public static int day;
    /**
     * Static cache of the current bill bitmap. It outlives the activity and is shared across
     * instances, so onClick may show a bill left over from an earlier screen unless resetForm or a
     * new pick has replaced it.
     */
    public static Bitmap photo;
    public ArrayList<MyConveyancesPOJO> list;
    /**
     * lcId and id identify the record on the server; populateFields copies them from the list
     * entry, and save sends them unchanged, which makes the request an update of that record
     * rather than a new one.
     */
    public String lcId = "";
    public String id = "";
    public int position;
    /**
     * Built once by createHttpClient and kept, so later clients reuse the same TLS socket factory
     * and its trust store.
     */
    public SSLSocketFactory sslSocketFactory;

    /**
     * Returns the form to a blank state: mode, distance, static photo, bill name, amount and image
     * URI are cleared, transport checks removed and the details layout hidden. lcId, id and the
     * date and time fields are left as they were.
     */
    public static void resetForm(EditActivity ctx) {

        ctx.mode = null;
        ctx.distance = null;
        photo = null;
        ctx.imageName = "";
        ctx.amount = "";
        ctx.imageUriString = "";
        ctx.fromLocationEditText.setText("");
        ctx.toLocationEditText.setText("");
        ctx.purposeSpinner.setText("");
        ctx.purposeSpinner.setHint("Select Purpose");
        ctx.purposeSpinner.setFocusable(false);
        ctx.clearTransportChecks();
        ctx.dataLayout.setVisibility(View.GONE);
        ctx.imageNameTextView.setText("");
        ctx.actualAmountEditText.setText("");

    }

    /**
     * Needs mode to be non-null, because equals is called on it directly. A mode outside the six
     * names leaves the amount field's icon unchanged; an empty imageName hides the bill label.
     */
    public static void updateAmountIcon(EditActivity ctx) {

        ctx.imageNameTextView.setText(ctx.imageName);
        if (ctx.imageName.equals("")) {
            ctx.imageNameTextView.setVisibility(View.GONE);
        }
        if (ctx.mode.equals("Bus")) {
            ctx.actualAmountEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bus_amount, 0, 0, 0);
        } else if (ctx.mode.equals("Auto")) {
            ctx.actualAmountEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_auto_amount, 0, 0, 0);
        } else if (ctx.mode.equals("Car")) {
            ctx.actualAmountEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_car_amount, 0, 0, 0);
        } else if (ctx.mode.equals("Bike")) {
            ctx.actualAmountEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bike_amount, 0, 0, 0);
        } else if (ctx.mode.equals("Rickshaw")) {
            ctx.actualAmountEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_rickshaw_amount, 0, 0, 0);
        } else if (ctx.mode.equals("Train")) {
            ctx.actualAmountEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_amount, 0, 0, 0);
        }
    }

    /**
     * Runs on UploadTask's background thread. It reads the form, builds the request fields, and
     * sends them through compressAndUpload or uploadBill, which post back to the UI thread only on
     * HTTP 200. It returns false on every path, and UploadTask ignores the value.
     */
    public static boolean save(EditActivity ctx) {

        boolean updated = false;
        // Indexes 4 to 12 are written here in the same order the server fields use below, so the
        // value array can be built by index.
        ctx.conveyanceValues[4] = ctx.fromLocationEditText.getText().toString();
        ctx.conveyanceValues[5] = ctx.toLocationEditText.getText().toString();
        // mode and purpose are display names; map turns them into server ids. A name with no entry
        // in map, for example a mode of "Bus" when the server code is cased differently, gives
        // null here and a null value in the request.
        ctx.conveyanceValues[6] = ctx.map.get(ctx.mode);
        ctx.conveyanceValues[7] = ctx.distance;
        // Slot 8 is filled with a fixed unit string and is never read back into the request below.
        ctx.conveyanceValues[8] = "lts";
        ctx.conveyanceValues[9] = ctx.amount;
        ctx.conveyanceValues[10] = ctx.imageUriString;
        ctx.conveyanceValues[11] = ctx.imageName;
        ctx.conveyanceValues[12] = ctx.map.get(ctx.purpose);

        // Sync with server
        String storedToken = AppUtil.readSharedPref(ctx.getApplicationContext(), "token");

        // param and value are paired by index and must keep the same length, since uploadBill
        // loops over param.length and reads value[i]. Index 9 (billStatus) starts empty and is set
        // to "Y" or "N" depending on which upload path runs.
        String[] param = {"token", "empId", "travelDate", "time", "fromLocation", "toLocation", "MoTId", "distance", "claimedAmt",
                "billStatus", "purposeId", "lcId", "id"};
        // The distance sent is only the text before the first space: a stored "12.3 km" becomes
        // "12.3". A distance with no space is sent whole; a null distance makes split throw here,
        // before any request is made.
        String[] value = new String[]{storedToken, ctx.conveyanceValues[0], ctx.conveyanceValues[2], ctx.conveyanceValues[3],
                ctx.conveyanceValues[4], ctx.conveyanceValues[5], ctx.conveyanceValues[6],
                ctx.conveyanceValues[7].split(" ")[0], ctx.conveyanceValues[9],
                "", ctx.conveyanceValues[12]/*purposeId*/, ctx.lcId, ctx.id};

        // The bill path is tried first. If copying the stored bill URI throws IOException, or the
        // bill cannot be compressed and sent, the record is sent below with billStatus "N" and no
        // image part.
        try {
            Uri uri = Uri.parse(ctx.conveyanceValues[10]);
            File file = AppUtil.copyUriToFile(ctx, uri);
            value[9] = "Y";
            updated = ctx.compressAndUpload(file, uri, param, value);

        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // Reached when the copy threw IOException or compressAndUpload returned false; the null
        // path makes uploadBill skip its image part.
        if (!updated) {
            value[9] = "N";
            ctx.uploadBill(null, null, param, value);
        }
        return false;
    }

    /**
     * Scales the bill to at most 640x480, stores it as WEBP at quality 100 in the public Pictures
     * directory, then uploads it. A null file, a null path or any exception means nothing is sent
     * from here, and false is returned.
     */
    public boolean compressAndUpload(File file, Uri uri, String[] param, String[] value) {

        if (file != null) {
            try {
                ImageCompressor compressor = new ImageCompressor(this, null);
                compressor.maxWidth = 640.0F;
                compressor.maxHeight = 480.0F;
                compressor.quality = 100;
                compressor.format = Bitmap.CompressFormat.WEBP;
                compressor.directory = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES).getAbsolutePath();
                // The returned file's path is what gets uploaded; the original copy made by save
                // is not the one sent.
                File compressFile = compressor.compressToFile(file);
                String strPath = compressFile.getPath();
                if (strPath != null) {
                    uploadBill(strPath, uri, param, value);
                    // True means uploadBill was called, whatever its result string was; save then
                    // does not send the fallback request.
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static void showBitmap(EditActivity ctx, Bitmap photo) {

        ctx.processBill(photo);
    }

    public static void launchGallery(EditActivity ctx) {

        ctx.openGallery();
    }

    public static void launchCamera(EditActivity ctx) {

        ctx.openCamera();
    }

    public static void hideProgressDialog(EditActivity ctx) {

        ctx.dismissProgressDialog();
    }

    /**
     * These static helpers only read or write a field of the given activity, or call one of its
     * instance methods, so code holding an EditActivity reference can reach its state. The setters
     * return the value they stored.
     */
    public static ArrayList getConveyances(EditActivity ctx) {

        return ctx.list;
    }

    public static int getPosition(EditActivity ctx) {

        return ctx.position;
    }

    public static String getToken(EditActivity ctx) {

        return ctx.token;
    }

    public static ResultCallback<PlaceBuffer> getPlacesCallback(EditActivity ctx) {

        return ctx.callback;
    }

    public static GoogleApiClient getPlacesClient(EditActivity ctx) {

        return ctx.places;
    }

    public static SearchResults getAdapter(EditActivity ctx) {

        return ctx.adapter;
    }

    public static LinearLayout getDataLayout(EditActivity ctx) {

        return ctx.dataLayout;
    }

    public static EditText getAmountEditText(EditActivity ctx) {

        return ctx.actualAmountEditText;
    }

    public static String getAmount(EditActivity ctx) {

        return ctx.amount;
    }

    public static void clearTransportModes(EditActivity ctx) {

        ctx.clearTransportChecks();
    }

    public static String setAmount(EditActivity ctx, String amount) {

        ctx.amount = amount;
        return amount;
    }

    public static void showDistanceDialog(EditActivity ctx, String distance) {

        ctx.showAmountDialog(distance);
    }

    public static String getDistance(EditActivity ctx) {

        return ctx.distance;
    }

    public static String setDistance(EditActivity ctx, String distance) {

        ctx.distance = distance;
        return distance;
    }

    public static void showBitmapDialog(EditActivity ctx) {

        ctx.showImageSourceDialog();
    }

    public static String setImageUriString(EditActivity ctx, String uriString) {

        ctx.imageUriString = uriString;
        return uriString;
    }

    public static Uri setImageUri(EditActivity ctx, Uri uri) {

        ctx.imageUri = uri;
        return uri;
    }

    /**
     * Any typed change to either location clears all transport checks, so the user must check a
     * mode again, which starts a fresh distance request for the new route.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        clearTransportChecks();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Sets up the toolbar, Places client, views and listeners, loads the mode and purpose lists,
     * then fills the form from the intent's list entry. If anything in that last step throws, the
     * form keeps today's date and time and is otherwise empty.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);

        // Initializes the toolbar
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Initializes places api client
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        builder.addApi(Places.GEO_DATA_API);
        // enableAutoManage ties the Places connection to this activity's lifecycle, so the library
        // connects and disconnects it; client id 0 marks this as the one auto-managed client, and
        // failures arrive in onConnectionFailed.
        builder.enableAutoManage(this, 0, this);
        builder.addConnectionCallbacks(this);
        places = builder.build();

        fromLocationEditText = (AutoCompleteTextView) findViewById(R.id.addConveyanceFromLocationEditText);
        toLocationEditText = (AutoCompleteTextView) findViewById(R.id.addConveyanceToLocationEditText);
        // Both location fields share this activity as their TextWatcher, so editing either one
        // calls onTextChanged and unchecks every mode.
        fromLocationEditText.addTextChangedListener(EditActivity.this);
        toLocationEditText.addTextChangedListener(EditActivity.this);
        actualAmountEditText = (EditText) findViewById(R.id.addConveyanceActualAmountEditText);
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
        uploadFab = (FloatingActionButton) findViewById(R.id.uploadBillFab);
        uploadFab.setOnClickListener(new EditButtonClickListener(this));
        dataLayout = (LinearLayout) findViewById(R.id.addConveyanceDataLayout);

        dateEditText.setText(AppUtil.currentDate());
        timeEditText.setText(AppUtil.currentTime());
        imageNameTextView = (TextView) findViewById(R.id.addConveyanceImageNameTextView);

        // Initialization of adapter, autocomplete and listener
        fromLocationEditText.setThreshold(3);
        fromLocationEditText.setOnItemClickListener(clickListener);
        toLocationEditText.setThreshold(3);
        toLocationEditText.setOnItemClickListener(clickListener);
        adapter = new SearchResults(EditActivity.this, android.R.layout.simple_list_item_1, MapConstants.INDIA_BOUNDS, null);
        try {
            fromLocationEditText.setAdapter(adapter);
            toLocationEditText.setAdapter(adapter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Listeners attachment
        dateEditText.setOnClickListener(EditActivity.this);
        timeEditText.setOnClickListener(EditActivity.this);
        saveButton.setOnClickListener(EditActivity.this);
        busCheckBox.setOnClickListener(EditActivity.this);
        autoCheckBox.setOnClickListener(EditActivity.this);
        carCheckBox.setOnClickListener(EditActivity.this);
        bikeCheckBox.setOnClickListener(EditActivity.this);
        rickshawCheckBox.setOnClickListener(EditActivity.this);
        trainCheckBox.setOnClickListener(EditActivity.this);
        imageNameTextView.setOnClickListener(EditActivity.this);

        new ConveyanceDatabaseHelper(EditActivity.this);
        token = AppUtil.readSharedPref(EditActivity.this, "token");
        try {
            ArrayAdapter<String> purposeAdapter = new ArrayAdapter<>(EditActivity.this, android.R.layout.simple_list_item_1);
            // The "mot" and "purpose" preferences hold JSON arrays. A parse failure is logged and
            // leaves map partly filled and the purpose spinner without an adapter.
            map = new HashMap<>();
            JSONArray arrayMode = new JSONArray(AppUtil.readSharedPref(this, "mot"));
            JSONArray arrayPurpose = new JSONArray(AppUtil.readSharedPref(this, "purpose"));
            for (int i = 0; i < arrayMode.length(); i++) {
                JSONObject modeObject = arrayMode.getJSONObject(i);
                String modeName = modeObject.getString("vehicalCode");
                String id = modeObject.getString("id");
                // The vehicle code is compared in lower case to decide which checkbox to show, but
                // map keeps the code in its original case, which is the key save later looks up
                // with mode.
                if (modeName.toLowerCase().equals("auto")) {
                    autoCheckBox.setVisibility(View.VISIBLE);
                } else if (modeName.toLowerCase().equals("car")) {
                    carCheckBox.setVisibility(View.VISIBLE);
                } else if (modeName.toLowerCase().equals("bus")) {
                    busCheckBox.setVisibility(View.VISIBLE);
                } else if (modeName.toLowerCase().equals("bike")) {
                    bikeCheckBox.setVisibility(View.VISIBLE);
                } else if (modeName.toLowerCase().equals("train")) {
                    trainCheckBox.setVisibility(View.VISIBLE);
                } else if (modeName.toLowerCase().equals("rickshaw")) {
                    rickshawCheckBox.setVisibility(View.VISIBLE);
                }
                map.put(modeName, id);
            }
            for (int i = 0; i < arrayPurpose.length(); i++) {
                JSONObject purposeObject = arrayPurpose.getJSONObject(i);
                String purposeName = purposeObject.getString("purposeDescription");
                String id = purposeObject.getString("id");
                purposeAdapter.add(purposeName);
                map.put(purposeName, id);
            }
            purposeSpinner.setAdapter(purposeAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // The intent carries the whole list and an index; position defaults to 0 when the
            // extra is absent.
            list = (ArrayList<MyConveyancesPOJO>) getIntent().getExtras().getSerializable("arrayList");
            position = getIntent().getIntExtra("position", 0);
            populateFields(this.list);
        } catch (Exception ex) {
            // No action performed
        }
    }

    /**
     * Fills the form from the entry at position. mode and purpose first hold the stored ids and
     * are then turned back into names through map, so save can map them to ids again.
     */
    public final void populateFields(ArrayList<MyConveyancesPOJO> list) {

        this.lcId = list.get(position).lcId;
        this.id = list.get(position).id;
        dateEditText.setText(list.get(position).travelDate);
        timeEditText.setText(AppUtil.currentTime());
        // Setting the location text fires onTextChanged, which clears the checkboxes; this happens
        // before the mode checkbox is checked below, so that check survives.
        fromLocationEditText.setText(list.get(position).fromLocation);
        toLocationEditText.setText(list.get(position).toLocation);
        this.purpose = list.get(position).purposeId;
        this.mode = list.get(position).motId;
        String purposeDescription = list.get(position).purposeDescription;
        String modeDescription = list.get(position).modeOfTransport;
        // A key replaces the id only when its id matches and its name equals the stored
        // description. Example: motId "2", modeOfTransport "Car" and map {"Car": "2"} gives mode
        // "Car". If no key matches, mode keeps the id, and no checkbox is checked below.
        for (String key : this.map.keySet()) {
            if ((this.map.get(key)).equals(this.mode) && key.equals(modeDescription)) {
                this.mode = key;
            } else if ((this.map.get(key)).equals(this.purpose) && key.equals(purposeDescription)) {
                this.purpose = key;
            }
        }
        // The purpose name also becomes the spinner hint, because the save branch reads the hint
        // when the spinner text is empty.
        this.purposeSpinner.setHint(this.purpose);
        this.purposeSpinner.setText(this.purpose);
        // Only the six known mode names check a box and set the amount icon; a mode left as an id
        // string changes neither.
        if (this.mode.equals("Auto")) {
            this.actualAmountEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_auto_amount, 0, 0, 0);
            this.autoCheckBox.setChecked(true);
        } else if (this.mode.equals("Bus")) {
            this.actualAmountEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bus_amount, 0, 0, 0);
            this.busCheckBox.setChecked(true);
        } else if (this.mode.equals("Car")) {
            this.carCheckBox.setChecked(true);
            this.actualAmountEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_car_amount, 0, 0, 0);
        } else if (this.mode.equals("Bike")) {
            this.bikeCheckBox.setChecked(true);
            this.actualAmountEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bike_amount, 0, 0, 0);
        } else if (this.mode.equals("Train")) {
            this.trainCheckBox.setChecked(true);
            this.actualAmountEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_amount, 0, 0, 0);
        } else if (this.mode.equals("Rickshaw")) {
            this.rickshawCheckBox.setChecked(true);
            this.actualAmountEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_rickshaw_amount, 0, 0, 0);
        }
        this.amount = list.get(position).claimedAmount;
        this.actualAmountEditText.setText(this.amount);
        this.actualAmountEditText.setVisibility(View.VISIBLE);
        this.dataLayout.setVisibility(View.VISIBLE);
        this.distance = list.get(position).distance;
        this.imageUriString = list.get(position).billImage;
        this.imageUri = Uri.parse(this.imageUriString);
        // A bill exists only when billStatus is "Y". The label first gets a random jpg name, which
        // is replaced by the stored billName only if the bitmap loads from imageUriString.
        if (list.get(position).billStatus.equals("Y")) {
            this.imageName = AppUtil.randomJpgName();
            this.imageNameTextView.setText(this.imageName);
            this.imageNameTextView.setVisibility(View.VISIBLE);
            try {
                // Loads into the static photo, so tapping the label later shows this bitmap
                // without calling the server.
                photo = MediaStore.Images.Media.getBitmap(EditActivity.this.getContentResolver(), Uri.parse(this.imageUriString));
                this.imageNameTextView.setText(list.get(position).billName);
                this.billImageView.setVisibility(View.VISIBLE);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        finish();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

        day = dayOfMonth;
        // EditDateSetListener has already raised the 0-based picker month, so the first month
        // arrives and is stored as 1.
        month = monthOfYear;
        EditActivity.year = year;

        // Only a day later than today in the current month and year is rejected. Example: today is
        // the 15th; picking the 20th of this month shows the toast, while a later month is never
        // checked here, since the picker's max date already blocks it.
        boolean validDate = true;
        // Check Validity of Date
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        if (day > currentDay && EditActivity.year == currentYear && month == currentMonth) {
            Toast.makeText(EditActivity.this, "Please select valid date", Toast.LENGTH_LONG).show();
            validDate = false;
        }
        if (validDate) {
            dateEditText.setText(String.valueOf(dayOfMonth) + "/" + String.valueOf(EditActivity.month) + "/" + String.valueOf(year));
        }
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute, int second) {

        // Minutes are zero-padded and hours are not: 9 and 5 give "9:05", 14 and 30 give "14:30".
        // The seconds argument is ignored.
        String time = hourOfDay + ":" + (minute < 10 ? "0" + minute : String.valueOf(minute));
        timeEditText.setText(time);
    }

    @Override
    public void onClick(View view) {

        // A single handler for every control that registered this activity; each case is keyed by
        // view id, and the six checkboxes share one case.
        switch (view.getId()) {
            case R.id.addConveyanceImageNameTextView:
                mProgressDialog = new ProgressDialog(EditActivity.this);
                mProgressDialog.setMessage("Fetching...");
                mProgressDialog.setCancelable(false);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.show();
                // The progress dialog is closed inside processBill or, for the server fetch, in
                // ImageFetchTask's onPostExecute.
                if (photo != null) {
                    processBill(photo);
                } else {
                    new ImageFetchTask().execute();
                }
                break;
            case R.id.addConveyanceTimeEditText:
                TimePickerFragment pickerFragmentTime = new TimePickerFragment();
                pickerFragmentTime.listener = EditActivity.this;
                pickerFragmentTime.show(getFragmentManager().beginTransaction(), "TAG");
                break;
            case R.id.addConveyanceDateEditText:
                DatePickerFragment pickerFragment = new DatePickerFragment();
                pickerFragment.listener = EditActivity.this;
                pickerFragment.show(getFragmentManager().beginTransaction(), "TAG");
                break;
            case R.id.addConveyanceSaveButton:
                // Slots 0 and 1 are set to empty strings here; only slot 0 is sent, as empId.
                this.conveyanceValues = new String[13];
                conveyanceValues[0] = "";
                conveyanceValues[1] = "";
                conveyanceValues[2] = dateEditText.getText().toString();
                conveyanceValues[3] = timeEditText.getText().toString();
                // An empty spinner text falls back to the hint, which populateFields set to the
                // stored purpose name.
                this.purpose = purposeSpinner.getText().toString();
                if (this.purpose.equals(""))
                    this.purpose = purposeSpinner.getHint().toString();
                if (!fromLocationEditText.getText().toString().equals("")) {
                    if (!toLocationEditText.getText().toString().equals("")) {
                        if (!this.purpose.equals("")) {
                            // Checks run in a fixed order: from, to, purpose, mode, then amount,
                            // and the first failure shows its toast and stops. Only a value that
                            // parses as a double other than 0 starts UploadTask.
                            if (busCheckBox.isChecked() || autoCheckBox.isChecked() || carCheckBox.isChecked() || bikeCheckBox.isChecked() || rickshawCheckBox.isChecked() || trainCheckBox.isChecked()) {
                                this.amount = actualAmountEditText.getText().toString();
                                if (!amount.equals("")) {
                                    boolean validAmount = false;
                                    try {
                                        double parsedAmount = Double.parseDouble(this.amount);
                                        // "0", "0.0" and "-0" all count as zero and are refused; a
                                        // negative non-zero value such as "-5" passes this check.
                                        if (parsedAmount != 0)
                                            validAmount = true;
                                        else
                                            Toast.makeText(this, "Amount should be greater than 0.", Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {
                                        Toast.makeText(this, "Invalid Amount, please check.", Toast.LENGTH_SHORT).show();
                                        e.printStackTrace();
                                    }
                                    if (validAmount) {
                                        new UploadTask().execute(new String[0]);
                                    }
                                } else
                                    Toast.makeText(this, "Amount cannot be empty.", Toast.LENGTH_SHORT).show();
                            } else
                                Toast.makeText(this, "Select mode of transport.", Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(this, "Select purpose.", Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(this, "Enter to location.", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(this, "Enter from location.", Toast.LENGTH_SHORT).show();
                break;
            // A check is undone with a toast when either location is empty, and all checks are
            // cleared when there is no network.
            case R.id.addConveyanceAutoCheckBox:
            case R.id.addConveyanceBusCheckBox:
            case R.id.addConveyanceCarCheckBox:
            case R.id.addConveyanceRickshawCheckBox:
            case R.id.addConveyanceTrainCheckBox:
            case R.id.addConveyanceBikeCheckBox:
                if (fromLocationEditText.getText().toString().equals("")) {
                    Toast toast = Toast.makeText(EditActivity.this, "Enter from location.", Toast.LENGTH_SHORT);
                    toast.show();
                    clearTransportChecks();
                } else if (toLocationEditText.getText().toString().equals("")) {
                    Toast toast = Toast.makeText(EditActivity.this, "Enter to location.", Toast.LENGTH_SHORT);
                    toast.show();
                    clearTransportChecks();
                } else {
                    if (AppUtil.isNetworkConnected(EditActivity.this)) {
                        switch (view.getId()) {
                            case R.id.addConveyanceBusCheckBox:
                                // Checking a box sets mode and unchecks the other five, keeping at
                                // most one checked. Unchecking a box leaves mode unchanged and,
                                // with nothing checked, starts no distance request.
                                if (busCheckBox.isChecked()) {
                                    mode = "Bus";
                                    autoCheckBox.setChecked(false);
                                    carCheckBox.setChecked(false);
                                    bikeCheckBox.setChecked(false);
                                    rickshawCheckBox.setChecked(false);
                                    trainCheckBox.setChecked(false);
                                }
                                break;
                            case R.id.addConveyanceAutoCheckBox:
                                if (autoCheckBox.isChecked()) {
                                    mode = "Auto";
                                    busCheckBox.setChecked(false);
                                    carCheckBox.setChecked(false);
                                    bikeCheckBox.setChecked(false);
                                    rickshawCheckBox.setChecked(false);
                                    trainCheckBox.setChecked(false);
                                }
                                break;
                            case R.id.addConveyanceCarCheckBox:
                                if (carCheckBox.isChecked()) {
                                    mode = "Car";
                                    busCheckBox.setChecked(false);
                                    autoCheckBox.setChecked(false);
                                    bikeCheckBox.setChecked(false);
                                    rickshawCheckBox.setChecked(false);
                                    trainCheckBox.setChecked(false);
                                }
                                break;
                            case R.id.addConveyanceBikeCheckBox:
                                if (bikeCheckBox.isChecked()) {
                                    mode = "Bike";
                                    busCheckBox.setChecked(false);
                                    autoCheckBox.setChecked(false);
                                    carCheckBox.setChecked(false);
                                    rickshawCheckBox.setChecked(false);
                                    trainCheckBox.setChecked(false);
                                }
                                break;
                            case R.id.addConveyanceRickshawCheckBox:
                                if (rickshawCheckBox.isChecked()) {
                                    mode = "Rickshaw";
                                    busCheckBox.setChecked(false);
                                    autoCheckBox.setChecked(false);
                                    carCheckBox.setChecked(false);
                                    bikeCheckBox.setChecked(false);
                                    trainCheckBox.setChecked(false);
                                }
                                break;
                            case R.id.addConveyanceTrainCheckBox:
                                if (trainCheckBox.isChecked()) {
                                    mode = "Train";
                                    busCheckBox.setChecked(false);
                                    autoCheckBox.setChecked(false);
                                    carCheckBox.setChecked(false);
                                    bikeCheckBox.setChecked(false);
                                    rickshawCheckBox.setChecked(false);
                                }
                                break;
                        }
                        // The distance request starts only while a box is still checked, so each
                        // new check sends one request for the current from and to text.
                        if (busCheckBox.isChecked() || carCheckBox.isChecked() ||
                                autoCheckBox.isChecked() || bikeCheckBox.isChecked() || rickshawCheckBox.isChecked() || trainCheckBox.isChecked()) {
                            DistanceTask distanceTask = new DistanceTask();
                            // Both addresses are encoded here because DistanceTask pastes them
                            // straight into the query string.
                            distanceTask.execute(new String[]{Uri.encode(fromLocationEditText.getText().toString()),
                                    Uri.encode(toLocationEditText.getText().toString())});
                        }
                    } else {
                        clearTransportChecks();
                        Toast.makeText(EditActivity.this, "Check your internet connection.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Handles failures to connect to the Google Places API.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {

        Log.e("MainActivity", "Google Places API connection failed with error code: " + result.getErrorCode());
    }

    /**
     * Handles the connection when successfully connected to the Google Places API.
     */
    @Override
    public void onConnected(Bundle connectionHint) {

        adapter.setGoogleApiClient(places);
        Log.i("MainActivity", "Google Places API connected.");
    }

    /**
     * Handles the connection when suspended from the Google Places API.
     */
    @Override
    public void onConnectionSuspended(int cause) {

        adapter.setGoogleApiClient(null);
        Log.e("MainActivity", "Google Places API connection suspended.");
    }

    public final void openCamera() {

        Intent intent = new Intent(this, CameraCustom.class);
        startActivityForResult(intent, 998);
    }

    public final void openGallery() {

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, 999);
    }

    // Lets the user pick the bill source: gallery or camera
    public final void showImageSourceDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        builder.setTitle("Upload Bill");
        builder.setMessage("Upload bill using");
        ConfirmDialogClickListener galleryListener = new ConfirmDialogClickListener(this);
        builder.setPositiveButton("Gallery", galleryListener);
        CancelDialogClickListener cameraListener = new CancelDialogClickListener(this);
        builder.setNegativeButton("Camera", cameraListener);
        builder.show();
    }

    public final void processBill(Bitmap photo) {

        if (photo != null) {
            ImageDialog imageDialog = new ImageDialog(EditActivity.this, photo);
            imageDialog.show();
        } else
            Toast.makeText(EditActivity.this, "Image not available", Toast.LENGTH_SHORT).show();
        this.dismissProgressDialog();
    }

    public final void dismissProgressDialog() {

        try {
            mProgressDialog.cancel();
        } catch (Exception ex) {
            // Dialog may not exist or may already be gone
        }
    }

    public final void clearTransportChecks() {

        this.bikeCheckBox.setChecked(false);
        this.busCheckBox.setChecked(false);
        this.autoCheckBox.setChecked(false);
        this.carCheckBox.setChecked(false);
        this.rickshawCheckBox.setChecked(false);
        this.trainCheckBox.setChecked(false);
    }

    /**
     * Returns null when anything here throws, such as a keystore load failure; uploadBill then
     * fails on the null client and returns the exception's text. The HTTPS client registers only
     * the https scheme on port 443.
     */
    public HttpClient createHttpClient(boolean isHttps) {
        HttpClient client = null;
        try {
            if (isHttps) {
                // The PKCS12 trust store is read from a raw resource on every call, even when the
                // socket factory is already cached.
                InputStream inputStream = getApplicationContext().getResources().openRawResource(R.raw.keystore);
                KeyStore trustStore = KeyStore.getInstance("PKCS12");
                trustStore.load(inputStream, "<keystore-password>".toCharArray());
                inputStream.close();
                if (sslSocketFactory == null) {
                    sslSocketFactory = new TlsSocketFactory(trustStore);
                }
                sslSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

                HttpParams params = new BasicHttpParams();
                SchemeRegistry registry = new SchemeRegistry();
                registry.register(new Scheme("https", sslSocketFactory, 443));
                ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

                client = new DefaultHttpClient(ccm, params);
            } else {
                HttpParams params = new BasicHttpParams();
                client = new DefaultHttpClient(params);
            }
        } catch (Exception ex) {
            client = null;
        }

        return client;
    }

    /**
     * Builds a non-cancelable dialog that shows the distance text and takes an amount. DONE goes
     * to AmountDialogClickListener with the dialog's amount field; CANCEL goes to
     * DismissDialogClickListener.
     */
    public final void showAmountDialog(String distance) {

        LayoutInflater inflater = LayoutInflater.from(EditActivity.this);
        View subView = inflater.inflate(R.layout.dialog_add_conveyance, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(EditActivity.this);
        builder.setTitle("Conveyance Details");
        builder.setView(subView);

        TextView kilometersTextView = (TextView) subView.findViewById(R.id.kilometersTextView);
        EditText amountEditText = (EditText) subView.findViewById(R.id.amountEditText);

        kilometersTextView.requestFocus();
        kilometersTextView.setText("Total Kilometers : " + distance);
        kilometersTextView.setGravity(Gravity.CENTER);
        kilometersTextView.setTextColor(Color.BLACK);

        amountEditText.requestFocus();
        amountEditText.setHint("Enter Amount");
        amountEditText.setGravity(Gravity.CENTER);
        amountEditText.setTextColor(Color.BLACK);

        AmountDialogClickListener doneListener = new AmountDialogClickListener(EditActivity.this, amountEditText);
        builder.setPositiveButton("DONE", doneListener);

        DismissDialogClickListener cancelListener = new DismissDialogClickListener(EditActivity.this);
        builder.setNegativeButton("CANCEL", cancelListener);

        Dialog amountDialog = builder.create();
        amountDialog.setCancelable(false);
        amountDialog.setCanceledOnTouchOutside(false);
        amountDialog.show();
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into LocalConveyances/bills under external
     * storage, updates imageName and its label, removes the earlier imageUri file and media entry,
     * and starts a media scan of the new file. It returns the static photo, not its argument.
     */
    public final Bitmap saveBitmapToFile(Bitmap finalBitmap) {

        try {
            String root = Environment.getExternalStorageDirectory().getPath();
            File myDir = new File(root + "/LocalConveyances/bills");
            if (!myDir.exists()) {
                myDir.mkdirs();
            }
            // The name comes from AppUtil.randomJpgName; an existing file with that name is
            // deleted before writing.
            File file = new File(myDir, AppUtil.randomJpgName());
            if (file.exists()) {
                file.delete();
            }
            try {
                FileOutputStream out = new FileOutputStream(file);
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
                imageName = file.getName();
                imageNameTextView.setText("Image-" + imageName);
                imageNameTextView.setVisibility(View.VISIBLE);
                // Failing to delete the earlier image still clears imageUri, so a later save never
                // deletes the same URI again.
                try {
                    if (this.imageUri != null) {
                        File fileToDel = new File(this.imageUri.getPath());
                        fileToDel.delete();
                        getContentResolver().delete(this.imageUri, null, null);
                        this.imageUri = null;
                    }
                } catch (Exception ex) {
                    this.imageUri = null;
                }
                // The scan result is handled by MediaScanListener, which receives this activity.
                MediaScannerConnection.scanFile(this,
                        new String[]{
                                file.toString()}, null,
                        new MediaScanListener(this));
            } catch (Exception ex) {
                // Rethrown so the outer handler logs it and shows the image-processing toast.
                throw ex;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this, "Image processing problem.", Toast.LENGTH_SHORT).show();
        }
        return photo;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Request code 999 is the gallery pick from openGallery and 998 the camera screen from
        // openCamera; cancelled results are ignored.
        if (requestCode == 999 && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            try {
                File file = AppUtil.copyUriToFile(EditActivity.this, uri);
                photo = BitmapFactory.decodeFile(file.getAbsolutePath());
                saveBitmapToFile(photo);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        } else if (requestCode == 998 && resultCode == RESULT_OK) {
            // The camera screen returns its values as ValueBinder binders in the extras, under the
            // keys "isImage", "imageUri", "imageName" and "imageBitmap". Nothing changes when
            // isImage is false.
            if ((Boolean) ((ValueBinder) data.getExtras().getBinder("isImage")).value) {
                imageUriString = ((Uri) ((ValueBinder) data.getExtras().getBinder("imageUri")).value).toString();
                imageName = (String) ((ValueBinder) data.getExtras().getBinder("imageName")).value;
                imageNameTextView.setText("Image-" + imageName);
                imageNameTextView.setVisibility(View.VISIBLE);
                photo = (Bitmap) ((ValueBinder) data.getExtras().getBinder("imageBitmap")).value;
            }
        }
    }

    /**
     * Asks the Google Distance Matrix service for the route length between the two encoded
     * addresses, showing a blocking dialog meanwhile. A usable answer stores the distance and
     * opens the amount dialog.
     */
    private class DistanceTask extends AsyncTask {
        // HTTP client for the distance request
        public OkHttpClient httpClient = new OkHttpClient();
        public ProgressDialog loadingDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loadingDialog = new ProgressDialog(EditActivity.this);
            loadingDialog.setMessage("Loading...");
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        }

        @Override
        public Object doInBackground(Object[] params) {
            // data[0] is the encoded origin and data[1] the encoded destination, in the order
            // onClick passes them.
            String[] data = (String[]) params;
            String response;
            String url = "https://maps.googleapis.com/maps/api/distancematrix/json?" +
                    "origins=" + data[0] + "&destinations=" + data[1] + "&language=fr-FR&key=" + getResources().getString(R.string.distance_api_key);
            try {
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(url);
                Request request = requestBuilder.build();
                response = httpClient.newCall(request).execute().body().string();
            } catch (IOException e) {
                e.printStackTrace();
                // "fail" acts as the marker for a network error; onPostExecute then only closes
                // the dialog and keeps the checked mode.
                response = "fail";
            }
            return response;
        }

        @Override
        public void onPostExecute(Object response) {
            String result = (String) response;
            super.onPostExecute(result);
            this.loadingDialog.cancel();
            // Only the first element of the first row is used. A status other than "OK", no
            // destination addresses or no elements leaves distance unchanged and shows no message.
            if (!result.equals("fail")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    if (status.equals("OK") && jsonObject.getJSONArray("destination_addresses").length() != 0) {
                        JSONArray array = jsonObject.getJSONArray("rows");
                        JSONObject object = array.getJSONObject(0);
                        JSONArray elements = object.getJSONArray("elements");
                        if (elements.length() != 0) {
                            JSONObject element = elements.getJSONObject(0);
                            JSONObject distance = element.getJSONObject("distance");
                            setDistance(EditActivity.this, distance.getString("text"));
                            showDistanceDialog(EditActivity.this, getDistance(EditActivity.this));
                        }
                    }
                } catch (JSONException e) {
                    // A missing or malformed field clears the mode checks so the user must check
                    // again after fixing the addresses.
                    e.printStackTrace();
                    clearTransportModes(EditActivity.this);
                    Toast.makeText(EditActivity.this, "Check your from and to address.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Runs save off the UI thread behind a progress dialog. The dialog closes after save returns,
     * whether the upload worked or not.
     */
    private class UploadTask extends AsyncTask {

        public ProgressDialog progressDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(EditActivity.this);
            progressDialog.setMessage("Processing..");
            progressDialog.show();
        }

        @Override
        public Object doInBackground(Object[] data) {
            save(EditActivity.this);
            return false;
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            progressDialog.cancel();
        }
    }

    /**
     * Downloads the bill image of the current entry from the viewImage service, using the saved
     * token and the entry's id. The result is a status pair that onPostExecute turns into a dialog
     * or a toast.
     */
    private class ImageFetchTask extends AsyncTask<String, Void, String[]> {

        @Override
        public String[] doInBackground(String[] strings) {
            // Stays null when the call or parsing throws.
            String[] status = null;
            try {
                status = AppUtil.parseStatusMessage(ServiceClient.callService(EditActivity.this.getApplicationContext(),
                        "https://conveyance.example/lc/wsDetails/viewImage", new String[]{"token", "id"},
                        new String[]{EditActivity.getToken(EditActivity.this),
                                ((MyConveyancesPOJO) getConveyances(EditActivity.this).get(EditActivity.getPosition(EditActivity.this))).id}));

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return status;
        }

        @Override
        public void onPostExecute(String[] result) {
            super.onPostExecute(result);
            hideProgressDialog(EditActivity.this);
            try {
                // Status "0" is a server error, and "1" means result[1] holds a base64 image. Any
                // other status shows result[1] as the message. A null result from a failed call
                // reaches the catch and the generic toast.
                if (result[0].equals("0")) {
                    Toast toast = Toast.makeText(EditActivity.this, "Unexpected error occur, please try again.", Toast.LENGTH_SHORT);
                    toast.show();
                } else if (result[0].equals("1")) {
                    Bitmap bmp = AppUtil.decodeBase64Bitmap(result[1]);
                    showBitmap(EditActivity.this, bmp);
                } else {
                    Toast toast = Toast.makeText(EditActivity.this, result[1], Toast.LENGTH_SHORT);
                    toast.show();
                }
            } catch (Exception ex) {
                Toast toast = Toast.makeText(EditActivity.this, "Unexpected error occur, please try again.", Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }

    /**
     * onClick sets listener to this activity before showing the fragment. The picker opens at the
     * current time in 12-hour mode, since the last argument is false.
     */
    public static class TimePickerFragment extends DialogFragment {
        public TimePickerListener listener;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar calendar = Calendar.getInstance();
            TimePickerDialog dialog = new TimePickerDialog(getActivity(),
                    R.style.CalendarDialogTheme, new EditTimeSetListener(this), calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE), false);
            dialog.show();
            return dialog;
        }
    }

    /**
     * Opens at today's date, like TimePickerFragment, with listener set by onClick beforehand.
     */
    public static class DatePickerFragment extends DialogFragment {
        public DatePickerListener listener;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar calendar = Calendar.getInstance();
            DatePickerDialog dialog = new DatePickerDialog(getActivity(),
                    R.style.CalendarDialogTheme, new EditDateSetListener(this), calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            // Future dates cannot be picked
            dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            dialog.show();
            return dialog;
        }
    }

    /**
     * Posts a multipart update to the server and returns null on success, the response body when
     * it could be read, an HTTP status message, or an exception's text. It runs on the calling
     * thread, which is UploadTask's background thread through save.
     */
    public final String uploadBill(String path, Uri uri, String[] param, String[] value) {

        String result = null;
        // Builds a new HttpClient on each call, reusing only the cached socket factory.
        HttpClient httpClient = createHttpClient(true);
        HttpPost httpPost = new HttpPost("https://conveyance.example/lc/wsUpdate/update");
        try {
            MultipartEntity multipartEntity = new ProgressRequestBody(new NoOpLongCallback(EditActivity.this));
            // A null path makes new File throw, so the image part is skipped and only the text
            // fields are sent.
            try {
                File imgFile = new File(path);
                multipartEntity.addPart("billImage", new FileBody(imgFile));
            } catch (Exception ex) {
                Log.e("BackgroundService", "" + ex);
            }
            // Each param name is sent as a text part with the value at the same index.
            for (int i = 0; i < param.length; i++) {
                multipartEntity.addPart(param[i], new StringBody(value[i]));
            }
            httpPost.setEntity(multipartEntity);
            long startTime = System.currentTimeMillis();
            HttpResponse response = httpClient.execute(httpPost);
            HttpEntity resEntity = response.getEntity();
            int statusCode = response.getStatusLine().getStatusCode();
            long endTime = System.currentTimeMillis();
            long elapsedTime = endTime - startTime;
            System.out.println("Total elapsed http request/response time in milliseconds: " + elapsedTime);
            if (statusCode == 200) {
                // Only status 200 counts as success and raises the list screen's static
                // reloadRequired flag. Any other status comes back as a message string, and any
                // exception comes back as its toString().
                MyConveyancesActivity.reloadRequired = true;
                result = null;
                try {
                    // Deletes the bill's source file and its media entry. A null uri throws here,
                    // so result stays null, but the success runnable below still runs.
                    File file = new File(uri.getPath());
                    file.delete();
                    EditActivity.this.getContentResolver().delete(uri, null, null);
                    result = EntityUtils.toString(resEntity);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // UpdateSuccessRunnable is posted to the UI thread because this method runs in the
                // background.
                EditActivity.this.runOnUiThread(new UpdateSuccessRunnable(this));
            } else {
                result = "Error occurred! Http Status Code: " + statusCode;
            }
        } catch (Exception ex) {
            result = ex.toString();
        }
        return result;
    }
}
