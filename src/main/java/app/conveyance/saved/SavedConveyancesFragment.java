/*
 * Screen listing conveyances that are saved locally but not yet submitted. onCreateView loads the
 * pending rows from ConveyanceDao, builds the vehicle-code map from a stored preference, and wires
 * the list, select-all and submit controls. Row menu taps come back through onMenuAction to
 * delete, edit or attach a bill image. A bill image from the gallery or the custom camera is
 * written to the row and the database in updateBillImage, which also removes the old image.
 * Submission fetches an LC id in LcIdFetchTask, marks the chosen rows in the database, starts
 * BackgroundService once and drops those rows from the list, while the static accessors let the
 * package's listener classes share the fragment's private state.
 */
package app.conveyance.saved;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import app.helper.AppUtil;
import app.ui.addconveyance.ConveyanceDao;
import app.util.MapConstants;
import app.util.ServiceClient;
import app.util.ValueBinder;

import com.lanretec.localconveyance.R;
import com.lanretec.localconveyance.verticle.common.backgroundservice.BackgroundService;
import com.lanretec.localconveyance.verticle.common.dashboard.CameraCustom;
import com.lanretec.localconveyance.verticle.conveyances.addconveyances.AddConveyanceActivity;
import com.lanretec.localconveyance.verticle.conveyances.savedconveyances.SavedConveyancesPOJO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SavedConveyancesFragment extends Fragment 
{
    public Context context;
    private ConveyanceDao database;

    private TextView noRecordsView;
    public RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private ImageButton submitButton;
    private FloatingActionButton selectAllButton;
    private ProgressDialog progressDialog;

    /**
     * Maps vehicle code to id, read from the "mot" preference and handed to the adapter to pick
     * row icons.
     */
    private HashMap<String, String> vehicleCodes;
    /**
     * billImageName and billImageUrl hold the new bill image between its capture and
     * updateBillImage.
     */
    private String token, billImageName = "", billImageUrl = "";
    /**
     * The previous bill image of the row being edited; updateBillImage deletes it once the new one
     * is stored.
     */
    private Uri billUri;
    /**
     * selectedConveyances is the list that markSubmitted receives; it is set from outside through
     * setSelectedConveyances.
     */
    private ArrayList<SavedConveyancesPOJO> conveyances, selectedConveyances;
    /**
     * conveyanceArray, together with selectedPositions, names the rows to drop after submission;
     * entries of -1 in selectedPositions are skipped.
     */
    private SavedConveyancesPOJO conveyanceArray[];
    /**
     * Public and static, so the latest decoded or captured bill bitmap can be read from any class.
     */
    public static Bitmap billBitmap;
    private boolean selectAll;
    /**
     * The row whose bill is being replaced, saved in onMenuAction and read by updateBillImage.
     */
    private int position;
    private int selectedPositions[], recordCount = 0;
    /**
     * Created along with the field, so every registration and unregistration in this fragment uses
     * the same receiver object.
     */
    private BroadcastReceiver completionReceiver = new SubmissionCompletedReceiver(this);
    private IntentFilter receiverFilter;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.saved_fragment,
                container, false);

        context = getActivity();
        noRecordsView = rootView.findViewById(R.id.noConveyanceTextView);
        recyclerView = rootView.findViewById(R.id.savedConveyancesRecyclerView);
        submitButton = rootView.findViewById(R.id.savedConveyanceSubmitImageButton);
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        selectAllButton = rootView.findViewById(R.id.selectAllFab);

        database = new ConveyanceDao(context);
        // The token that LcIdFetchTask sends when it asks the service for an LC id.
        token = AppUtil.readSharedPref(context, "token");

        vehicleCodes = new HashMap<>();

        try {
            // A missing preference or a bad entry jumps to the catch, so the map may be empty or
            // partial; rows whose id is not found then get no icon.
            JSONArray jsonArray = new JSONArray(AppUtil.readSharedPref(context, "mot"));
            for (int i = 0; i < jsonArray.length(); i++) { JSONObject jsonObject = jsonArray.getJSONObject(i);
                String name = jsonObject.getString("vehicalCode");
                String id = jsonObject.getString("id");
                vehicleCodes.put(name, id);
            }
        } catch (Exception e) {
            // keep the codes read so far
        }


        // The database stays open only for the read, and the returned list becomes both this
        // fragment's list and the adapter's.
        database.open();
        conveyances = database.getPendingConveyances();
        // recordCount keeps the count loaded here; other classes read and change it through the
        // static accessors.
        recordCount = conveyances.size();
        adapter = new ConveyanceAdapter(vehicleCodes, conveyances);
        recyclerView.setAdapter(adapter);
        database.dbHelper.close();

        if (recordCount == 0) {
            noRecordsView.setVisibility(View.VISIBLE);
            noRecordsView.setText("No records found");
        }

        // A submission still running when this screen is built again reports to this fragment.
        if (MapConstants.enabled) {
            receiverFilter = new IntentFilter();
            receiverFilter.addAction("Action_completed");
            context.registerReceiver(completionReceiver, receiverFilter);
        }

        // Each of these listeners receives this fragment itself rather than copies of its fields.
        selectAllButton.setOnClickListener(new SelectAllClickListener(this));

        submitButton.setOnTouchListener(new SubmitButtonTouchListener(this));

        //Handle submit button click
        submitButton.setOnClickListener(new SubmitClickListener(this));

        return rootView;
    }



    @Override
    public void onResume() 
    {
        // The adapter's listener is static, so setting it on every resume makes the fragment
        // resumed last the one that handles row clicks.
        super.onResume();

        //register click listeners on cell.
        ((ConveyanceAdapter) adapter).setItemClickListener(new ConveyanceMenuClickListener(this));
    }


    @Override
    public void onDestroy() {
        // Runs even when registration never happened; unregisterCompletionReceiver absorbs the
        // exception that causes.
        unregisterCompletionReceiver();
        super.onDestroy();
    }

    /**
     * Handles a row menu choice for the given list position; any other menu id matches no case and
     * does nothing.
     */
    private void onMenuAction(final int menuId, final int position) {
        switch (menuId) {

            case R.id.action_delete:

                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
                builder.setMessage("Are you sure you want to delete?");

                // DeleteRecordClickListener carries the position of the row to delete, and Cancel
                // goes to CancelDialogListener.
                builder.setPositiveButton("OK", new DeleteRecordClickListener(this, position));
                builder.setNegativeButton("Cancel", new CancelDialogListener(this));
                builder.show();

                break;

            case R.id.action_edit:
                // The whole list travels with the position, and the "insertOrUpdate" extra marks
                // the request as an update.
                Intent intent = new Intent(context, AddConveyanceActivity.class).putExtra("arrayList", conveyances)
                                                .putExtra("position", position).putExtra("insertOrUpdate", "update");
                startActivityForResult(intent, -1);
          
               break;


            case R.id.action_upload_bill:
                
                this.position = position;  //store position in global field for use in on activity result
                // get selected conveyance
                SavedConveyancesPOJO conveyance = conveyances.get(position);
                // The row's current bill URI is kept so that updateBillImage can delete that image
                // after the new one is saved.
                billUri = Uri.parse(conveyance.billImage);

                AlertDialog.Builder uploadBuilder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);

                uploadBuilder.setTitle("Upload Bill");
                uploadBuilder.setMessage("Upload bill using");

                // The positive button opens the gallery and the negative button the camera; either
                // result returns to onActivityResult.
                uploadBuilder.setPositiveButton("Gallery", new GalleryClickListener(this));
                uploadBuilder.setNegativeButton("Camera", new CameraClickListener(this));

                uploadBuilder.show();

                break;
        }
    }

    private void launchGalleryIntent() 
    {

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, 999);
    }
    private void launchCameraActivity() 
    {

        Intent intent = new Intent(context, CameraCustom.class);
        startActivityForResult(intent, 998);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) 
    {
        // Gallery branch: copy the content URI to a file, decode it and save a JPEG copy. A failed
        // copy is only logged, and unlike the camera branch this one leaves updateBillImage to
        // MediaScanListener, once the saved copy has been scanned.
        if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            Uri uri = intent.getData();
            try {
                File file = AppUtil.copyUriToFile(context, uri);
                billBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                saveBitmapToStorage(billBitmap);
            } catch (IOException e)  {
                e.printStackTrace();
            }
            return;
        }


        // Camera branch: CameraCustom's extras are ValueBinder objects, and only an isImage value
        // of true is accepted. The URI, name and bitmap are then copied into fields and the row is
        // updated at once. Any other request or result code is ignored.
        if (requestCode == 998 && resultCode == Activity.RESULT_OK && 
                (Boolean)((ValueBinder)intent.getExtras().getBinder("isImage")).value) {
            billImageUrl = ((Uri)((ValueBinder)intent.getExtras().getBinder("imageUri")).value).toString();
            billImageName = (String)((ValueBinder)intent.getExtras().getBinder("imageName")).value;
             billBitmap = (Bitmap)((ValueBinder)intent.getExtras().getBinder("imageBitmap")).value;
            updateBillImage();

            return;
        }
    }

    /**
     * Writes billImageName and billImageUrl into the row at position, refreshes the list, stores
     * both values in the database row found by columnId, then deletes the previous bill image.
     */
    private void updateBillImage() {

        SavedConveyancesPOJO conveyance = conveyances.get(position);
        conveyance.billImageName = billImageName;
        conveyance.billImage = billImageUrl;

        // Removing and re-adding the same object at the same index keeps the list order. The
        // refresh that follows is posted to the UI thread because MediaScanListener reaches this
        // method from the scan callback, which need not run on that thread.
        conveyances.remove(position);
        conveyances.add(position, conveyance);
        ((Activity) context).runOnUiThread(new AdapterRefreshTask(this));

        try {
            database.open();

            SavedConveyancesPOJO savedConveyance = conveyances.get(position);

            // Only the two bill columns of that row change.
            database.updateConveyance(savedConveyance.columnId,
                                new String[] {"billImageName", "billImage"},
                                new String[] {billImageName, billImageUrl});

            database.dbHelper.close();

            // billUri came from the row's old billImage. Both the file at its path and its content
            // entry are deleted, and it is then cleared so a later update deletes nothing.
            if (billUri != null) {
                File file = new File(billUri.getPath());
                file.delete();
                context.getContentResolver().delete(billUri, null, null);
                billUri = null;
            }
        }  catch (Exception ex) {
            // On any failure, in the database or in the deletion, the old URI is dropped as well,
            // so a later update will not try to remove it.
            billUri = null;
        }

    }


    /**
     * Cancels the dialog created by showProgress; if showProgress never ran, the null dialog's
     * exception is swallowed by the catch.
     */
    private void dismissProgress()
    {
        try {
            progressDialog.cancel();
        } catch (Exception ignored) {}
    }


    /**
     * Writes the bitmap as a full-quality JPEG with a random name under LocalConveyances/bills on
     * external storage, records that name in billImageName and asks the media scanner to index the
     * file, with MediaScanListener told when it is done. Any failure shows a toast. Returns the
     * static billBitmap, not the argument.
     */
    public Bitmap saveBitmapToStorage(Bitmap bitmap) 
    {
        try {
            String extr = Environment.getExternalStorageDirectory().getPath() + "/LocalConveyances/bills";
            File mFolder = new File(extr);

            if (!mFolder.exists()) mFolder.mkdirs();
            File imageFile = new File(mFolder, AppUtil.randomJpgName());
            // A name collision deletes the old file, so the new image takes its place.
            if (imageFile.exists()) imageFile.delete();
            FileOutputStream out = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            billImageName = imageFile.getName();
            MediaScannerConnection.scanFile(context, new String[]{imageFile.toString()},
                                null, new MediaScanListener(this));
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(context, "Image processing problem.", Toast.LENGTH_SHORT).show();
        }

        return billBitmap;
    }

    /**
     * Neither the back key nor an outside touch can close this dialog, so only dismissProgress
     * closes it.
     */
    private void showProgress() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Fetching...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Called whether or not the receiver was registered; Context.unregisterReceiver throws
     * IllegalArgumentException for an unknown receiver, and the catch absorbs it.
     */
    private void unregisterCompletionReceiver()
    {
        try { context.unregisterReceiver(completionReceiver);
        } catch (Exception ex) {
            // receiver was not registered
        }
    }

    /**
     * The static helpers from here on give the other classes of this package access to private
     * fields and methods, and each setter returns the value it just stored. This first one stops
     * the BackgroundService that submitSelected starts.
     */
    static void stopBackgroundService(SavedConveyancesFragment fragment) {
        Context context = fragment.context;
        context.stopService(new Intent(context, BackgroundService.class));
    }

    static int setRecordCount(SavedConveyancesFragment fragment, int recordCount) {
        fragment.recordCount = recordCount;
        return recordCount;
    }

    static RecyclerView.Adapter setAdapter(SavedConveyancesFragment fragment, RecyclerView.Adapter adapter) {
        fragment.adapter = adapter;
        return adapter;
    }

    static String setBillImageUrl(SavedConveyancesFragment fragment, String billImageUrl) {
        fragment.billImageUrl = billImageUrl;
        return billImageUrl;
    }

    static ArrayList<SavedConveyancesPOJO> getConveyances(SavedConveyancesFragment fragment) {
        return fragment.conveyances;
    }

    static ArrayList setConveyances(SavedConveyancesFragment fragment, ArrayList conveyances) {
        fragment.conveyances = conveyances;
        return conveyances;
    }

    static void handleMenuAction(SavedConveyancesFragment fragment, int menuId, int position) {
        fragment.onMenuAction(menuId, position);
    }

    static boolean setSelectAll(SavedConveyancesFragment fragment, boolean selectAll) {
        fragment.selectAll = selectAll;
        return selectAll;
    }

    static int[] setSelectedPositions(SavedConveyancesFragment fragment, int[] selectedPositions) {
        fragment.selectedPositions = selectedPositions;
        return selectedPositions;
    }

    static SavedConveyancesPOJO[] setConveyanceArray(SavedConveyancesFragment fragment, SavedConveyancesPOJO[] conveyanceArray) {
        fragment.conveyanceArray = conveyanceArray;
        return conveyanceArray;
    }

    static int setPosition(SavedConveyancesFragment fragment, int position) {
        fragment.position = position;
        return position;
    }

    static RecyclerView.Adapter getAdapter(SavedConveyancesFragment fragment) {
        return fragment.adapter;
    }

    static ArrayList setSelectedConveyances(SavedConveyancesFragment fragment, ArrayList selectedConveyances) {
        fragment.selectedConveyances = selectedConveyances;
        return selectedConveyances;
    }

    static void submitSelectedOf(SavedConveyancesFragment fragment, String message) throws JSONException {
        fragment.submitSelected(message);
    }

    static void unregisterCompletionReceiverOf(SavedConveyancesFragment fragment) {
        fragment.unregisterCompletionReceiver();
    }

    static ConveyanceDao getDatabase(SavedConveyancesFragment fragment) {
        return fragment.database;
    }

    static int getRecordCount(SavedConveyancesFragment fragment) {
        return fragment.recordCount;
    }

    static HashMap getVehicleCodes(SavedConveyancesFragment fragment) {
        return fragment.vehicleCodes;
    }

    static RecyclerView getRecyclerView(SavedConveyancesFragment fragment) {
        return fragment.recyclerView;
    }

    static void showProgressOf(SavedConveyancesFragment fragment) {
        fragment.showProgress();
    }

    static void dismissProgressOf(SavedConveyancesFragment fragment) {
        fragment.dismissProgress();
    }

    static void pickFromGalleryOf(SavedConveyancesFragment fragment) {
        fragment.launchGalleryIntent();
    }

    static boolean isSelectAll(SavedConveyancesFragment fragment) {
        return fragment.selectAll;
    }

    static void captureFromCameraOf(SavedConveyancesFragment fragment) {
        fragment.launchCameraActivity();
    }

    static void updateBillImageOf(SavedConveyancesFragment fragment) {
        fragment.updateBillImage();
    }

    static TextView getNoRecordsView(SavedConveyancesFragment fragment) {
        return fragment.noRecordsView;
    }

    static String getToken(SavedConveyancesFragment fragment) {
        return fragment.token;
    }

    static Context getContextOf(SavedConveyancesFragment fragment) {
        return fragment.context;
    }

    static ImageButton getSubmitButton(SavedConveyancesFragment fragment) {
        return fragment.submitButton;
    }

    static int[] getSelectedPositions(SavedConveyancesFragment fragment) {
        return fragment.selectedPositions;
    }

    static ArrayList getSelectedConveyances(SavedConveyancesFragment fragment) {
        return fragment.selectedConveyances;
    }

    static SavedConveyancesPOJO[] getConveyanceArray(SavedConveyancesFragment fragment) {
        return fragment.conveyanceArray;
    }



    /**
     * Asks the LC controller service for an LC id using the saved token, with a modal dialog open
     * while it runs; on success submitSelected continues with the returned message.
     */
    class LcIdFetchTask extends AsyncTask<String, Void, String[]> 
    {
        private ProgressDialog progress;

        @Override
        protected String[] doInBackground(String... params) 
        {
            // Stays null when the call or the parsing throws, and onPostExecute reports null as a
            // generic error.
            String[] result = null;
            try {
                result = AppUtil.parseStatusMessage(ServiceClient.callService(context,
                     "https://conveyance.example/lc/wsLcController/getLCId", new String[] {"token"}, new String[] {token}));

            } catch (Exception e) {
                e.printStackTrace();
            }


            return result;
        }

        @Override
        protected void onPostExecute(String[] status) 
        {
            super.onPostExecute(status);
            progress.cancel();

            try {

                if (status != null) {
                    // status[0] is a code: "0" is a generic failure, "1" passes status[1] to
                    // submitSelected as the JSON holding lcId, and any other code shows status[1]
                    // as the message.
                    if (status[0].equals("0")) {
                        Toast.makeText(context, "Unexpected error occur, please try again.", Toast.LENGTH_SHORT).show();
                    } else if (status[0].equals("1")) {
                        submitSelected(status[1]);
                    } else {
                        Toast.makeText(context, status[1], Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Unexpected error occur, please try again.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                // Covers a missing lcId or bad JSON in submitSelected and a status array shorter
                // than expected.
                ex.printStackTrace();
                Toast.makeText(context, "Unexpected error occur, please try again.", Toast.LENGTH_SHORT).show();
            }


        }

        @Override
        protected void onPreExecute() 
        {
            super.onPreExecute();
            progress = new ProgressDialog(context);
            progress.setMessage("Loading..");
            progress.setCancelable(false);
            progress.setCanceledOnTouchOutside(false);
            progress.show();
        }
    }

    /**
     * Needs selectedConveyances, selectedPositions and conveyanceArray set beforehand through the
     * static setters. It throws JSONException when the message has no lcId, before any row is
     * marked.
     */
    private void submitSelected(String message) throws JSONException 
    {
        String lcId = new JSONObject(message).getString("lcId");
        database.open();
        // Every selected conveyance is stored with the lcId before the list on screen changes.
        database.markSubmitted(selectedConveyances, lcId);
        database.dbHelper.close();

       // MapConstants.enabled is a static flag. The service and receiver start only while it is
       // false, so later submissions reuse them; a fragment built while it is true registers its
       // receiver in onCreateView.
       if (!MapConstants.enabled) {
            MapConstants.enabled = true;

            // start background service
           Intent intent = new Intent(context, BackgroundService.class);
           context.startService(intent);

            //start listening
                receiverFilter = new IntentFilter();
                receiverFilter.addAction("Action_completed");
                context.registerReceiver(completionReceiver, receiverFilter);
        }


        Toast.makeText(context, "Submission in progress.", Toast.LENGTH_SHORT).show();

        for (int i : selectedPositions) 
        {
            // Rows are removed by object, not by index, so the shifts left by earlier removals do
            // not hit the wrong row. Example: selectedPositions {0, -1, 2} over a three-element
            // conveyanceArray removes its first and third objects and skips the -1.
            if (i != -1) {
                conveyances.remove(conveyanceArray[i]);
                adapter.notifyItemRemoved(i);
                adapter.notifyItemRangeChanged(i, conveyances.size());
            }
        }

        // A full refresh follows the per-item notifications and binds every remaining row again.
        adapter.notifyDataSetChanged();

        // An emptied list gets a message; a list with rows left keeps the no-records view as it
        // was.
        if (conveyances.size() == 0) {
            noRecordsView.setVisibility(View.VISIBLE);
            noRecordsView.setText("All records moved to In-Progress");
        }

    }
}
