/*
 * Shows a list of conveyance entries in a vertical RecyclerView. The list is passed in the
 * launching intent under "lcDetails" and rendered by LcDetailsAdapter together with the
 * "className" extra. Each resume attaches an LcDetailsItemClickHandler to the adapter.
 * ImageLoadTask requests an entry's image by id with the token stored at login, decodes it from
 * Base64 and shows it in an ImageDialog. Back and the toolbar home button both close the screen.
 */
package com.lanretec.localconveyance.verticle.conveyances.myconveyances;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import app.conveyance.pending.LcDetailsAdapter;
import app.conveyance.pending.LcDetailsItemClickHandler;
import app.dashboard.ImageDialog;
import app.helper.AppUtil;
import app.util.ServiceClient;

import com.lanretec.localconveyance.R;

import java.util.ArrayList;

public class LCDetailsActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public RecyclerView.Adapter adapter;
    public RecyclerView.LayoutManager layoutManager;
    public String className;
    public String token;
    public ArrayList<MyConveyancesPOJO> lcDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lcdetails);

        // Use the toolbar as the action bar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Enable the action bar's home button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = findViewById(R.id.lcDetailsRecyclerView);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The token saved to shared preferences at login; ImageLoadTask sends it with every image
        // request.
        token = AppUtil.readSharedPref(this, "token");

        // If the extras are missing or of the wrong type, the exception is swallowed and no
        // adapter is set, which is why onResume checks adapter for null.
        try {
            Bundle bundle = getIntent().getExtras();
            lcDetails = (ArrayList<MyConveyancesPOJO>) bundle.getSerializable("lcDetails");
            className = getIntent().getStringExtra("className");
            adapter = new LcDetailsAdapter(className, lcDetails);
            recyclerView.setAdapter(adapter);
        } catch (Exception ignored) { }
    }

    /**
     * The item click listener is reattached on every resume, using the adapter created in
     * onCreate, if there is one.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (this.adapter != null)
            ((LcDetailsAdapter)this.adapter).setClickListener(new LcDetailsItemClickHandler(this));
    }

    /**
     * Static accessor that takes the activity as an argument, letting code outside this class read
     * the list passed in the intent.
     */
    public static ArrayList<MyConveyancesPOJO> getLcDetails(LCDetailsActivity activity) {
        return activity.lcDetails;
    }

    /**
     * Takes the entry id as its first argument. As an inner class it uses the enclosing activity's
     * token and shows its result on that activity.
     */
    public class ImageLoadTask extends AsyncTask<String, Void, String[]> {

        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog=new ProgressDialog(LCDetailsActivity.this);
            progressDialog.setMessage("Loading..");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected String[] doInBackground(String[] id) {
            // Stays null if the request or parsing throws. onPostExecute then fails on result[0]
            // and shows the generic message from its catch.
            String[] response = null;
            try {
                String url = "https://conveyance.example/lc/wsDetails/viewImage";
                String[] requestNames = new String[]{"token", "id"};
                String[] requestValues = new String[]{LCDetailsActivity.this.token, id[0]};
                String result = ServiceClient.callService(LCDetailsActivity.this, url, requestNames, requestValues);
                response = AppUtil.parseStatusMessage(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);
            // The dialog is cancelled before any branch runs, so it closes on every outcome,
            // including the exception path.
            progressDialog.cancel();
            try {
                // Code "0" gives the generic message, "1" means result[1] is a Base64 image, and
                // any other code shows result[1] as the message text.
                if (result[0].equals("0")) {
                    Toast.makeText(LCDetailsActivity.this, "Unexpected error occur, please try again.", Toast.LENGTH_SHORT).show();
                } else if (result[0].equals("1")) {
                    Bitmap bitmap = AppUtil.decodeBase64Bitmap(result[1]);
                    LCDetailsActivity.this.showImage(bitmap);
                } else {
                    Toast.makeText(LCDetailsActivity.this, result[1], Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(LCDetailsActivity.this, "Unexpected error occur, please try again.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A null bitmap, for example when decoding fails to produce one, shows a toast instead of the
     * dialog.
     */
    private void showImage(Bitmap bitmap){
        if(bitmap != null){
            ImageDialog imageDialog = new ImageDialog(this, bitmap);
            imageDialog.show();
        }else{
            Toast.makeText(LCDetailsActivity.this, "Image not available", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home button finishes this activity instead of navigating to a parent screen,
        // and the item is still passed to super.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
