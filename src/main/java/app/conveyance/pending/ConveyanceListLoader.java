/*
 * Fetches conveyance records from a web service and opens LCDetailsActivity with them. The
 * constructor stores the request keys, values and class name, then starts ConveyanceFetchTask at
 * once, so creating an instance is the whole call. The task shows a progress dialog that cannot be
 * cancelled, posts the request off the main thread, then closes the dialog and branches on the
 * reply's status. On success, parseConveyances turns the JSON array into MyConveyancesPOJO objects
 * and starts the details screen.
 */
package app.conveyance.pending;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import app.helper.AppUtil;
import app.util.ServiceClient;

import com.lanretec.localconveyance.verticle.conveyances.myconveyances.LCDetailsActivity;
import com.lanretec.localconveyance.verticle.conveyances.myconveyances.MyConveyancesPOJO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConveyanceListLoader {

    public Context context;
    /**
     * Request parameter names and values, passed together to ServiceClient.callService and matched
     * by index. For example, keys {"token", "lcId"} go with the saved token and a row id.
     */
    public String[] keys, values;
    public String url, className;

    public ConveyanceListLoader(Context c, String[] k, String[] v, String cls){
        context = c;
        keys = k;
        values = v;
        className = cls;
        // The fields are assigned before execute() because the background task reads them.
        new ConveyanceFetchTask().execute();
    }

    private class ConveyanceFetchTask extends AsyncTask<String, Void, String[]> {

        public ProgressDialog progressDialog;

        @Override
        protected String[] doInBackground(String... params) {
            url = "https://conveyance-portal.example/lc/wsDetails/details";
            String[] messages = null;
            try {
                // Any failure in the call or in parsing is swallowed and leaves messages null,
                // which onPostExecute reports with the generic error toast.
                String response = ServiceClient.callService(context, url, keys, values);
                messages = AppUtil.parseStatusMessage(response);
            } catch (Exception e) { }
            return messages;
        }

        @Override
        protected void onPostExecute(String[] messages) {
            super.onPostExecute(messages);
            progressDialog.cancel();
            try{
                // Element 0 is read as a status. A null result or "0" gives the generic error. "1"
                // means element 1 is a JSON array to parse. Any other status shows element 1 as
                // the toast text, so {"2", "Not found"} only shows "Not found".
                if (messages != null && !messages[0].equals("0")){
                    if (messages[0].equals("1")){
                        // Runs on the main thread. A JSONException thrown while parsing lands in
                        // the catch below as the generic error.
                        parseConveyances(messages[1]);
                    }else{
                        Toast.makeText(context, messages[1], Toast.LENGTH_SHORT).show();
                    }
                }
                else Toast.makeText(context, "Unexpected error occur, please try again.", Toast.LENGTH_SHORT).show();
            }catch(Exception e){
                Toast.makeText(context, "Unexpected error occur, please try again.", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Loading..");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    /**
     * id and lcId use getString, which throws JSONException when the key is missing, so one bad
     * element fails the whole list. Every other field falls back when its key is absent or JSON
     * null, because isNull is true in both cases.
     */
    public final void parseConveyances(String response) throws JSONException {
        ArrayList<MyConveyancesPOJO> conveyances = new ArrayList<>();
        JSONArray jArray = new JSONArray(response);
        for (int i = 0; i < jArray.length(); i++){
            MyConveyancesPOJO pojo = new MyConveyancesPOJO();

            JSONObject object = jArray.getJSONObject(i);
            pojo.id = object.getString("id");
            pojo.lcId = object.getString("lcId");

            if (!object.isNull("lcDate")) {
                pojo.lcDate = object.getString("lcDate");
            } else {
                pojo.lcDate = "N/A";
            }

            if (!object.isNull("travelDate")) {
                pojo.travelDate = object.getString("travelDate");
            } else {
                pojo.travelDate = "N/A";
            }

            if (!object.isNull("lcNo")) {
                pojo.lcNo = object.getString("lcNo");
            } else {
                pojo.lcNo = "N/A";
            }

            if (!object.isNull("fromLocation")) {
                pojo.fromLocation = object.getString("fromLocation");
            } else {
                pojo.fromLocation = "N/A";
            }

            if (!object.isNull("toLocation")) {
                pojo.toLocation = object.getString("toLocation");
            } else {
                pojo.toLocation = "N/A";
            }

            if (!object.isNull("tblModeOfTransport")) {
                pojo.modeOfTransport = object.getString("tblModeOfTransport");
            }else{
                pojo.modeOfTransport = "N/A";
            }
            if (!object.isNull("motId")) {
                pojo.motId = object.getString("motId");
            }else{
                pojo.motId = "N/A";
            }
            if (!object.isNull("claimedAmt")) {
                pojo.claimedAmount = object.getString("claimedAmt");
            } else {
                pojo.claimedAmount = "N/A";
            }
            if (!object.isNull("distance")) {
                pojo.distance = object.getString("distance");
            } else {
                pojo.distance = "N/A";
            }
            if (!object.isNull("comments")) {
                pojo.comments = object.getString("comments");
            } else {
                pojo.comments = "N/A";
            }
            if (!object.isNull("status")) {
                pojo.status = object.getString("status");
            } else {
                pojo.status = "N/A";
            }
            if (!object.isNull("tblLcPurpose")) {
                pojo.purposeDescription = object.getString("tblLcPurpose");
            } else {
                pojo.purposeDescription = "N/A";
            }
            if (!object.isNull("purposeId")) {
                pojo.purposeId = object.getString("purposeId");
            } else {
                pojo.purposeId = "N/A";
            }
            // billImage and billStatus fall back to the literal text "null", not "N/A".
            if (!object.isNull("billImage")) {
                pojo.billImage = object.getString("billImage");
            } else {
                pojo.billImage = "null";
            }
            if (!object.isNull("billStatus")) {
                pojo.billStatus = object.getString("billStatus");
            } else {
                pojo.billStatus = "null";
            }
            conveyances.add(pojo);
        }
        // An empty array shows "No Record found." instead of opening the screen. Otherwise the
        // list goes into the Intent through the Serializable putExtra overload, since ArrayList is
        // Serializable, and className is passed on as the "className" extra.
        if (conveyances.size() > 0) {
            context.startActivity(new Intent(context, LCDetailsActivity.class)
                    .putExtra("lcDetails", conveyances).putExtra("className", className));
        } else {
            Toast.makeText(context, "No Record found.", Toast.LENGTH_SHORT).show();
        }
    }

}
