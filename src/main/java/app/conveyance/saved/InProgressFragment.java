/*
 * Shows submitted conveyances grouped by LC id in an ExpandableListView. onCreateView binds the
 * views, creates the ConveyanceDao and registers InProgressCompletionReceiver, which calls
 * refreshList when a completion broadcast arrives. refreshList reads the submitted rows and builds
 * one group title per run of equal lcId values, plus a map from title to rows. It then sets a new
 * SavedConveyancesAdapter over them.
 */
package app.conveyance.saved;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import app.ui.addconveyance.ConveyanceDao;

import com.lanretec.localconveyance.R;
import com.lanretec.localconveyance.verticle.conveyances.savedconveyances.SavedConveyancesPOJO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InProgressFragment extends Fragment implements SavedConveyancesCallback {

    /**
     * Built with the fragment itself so the receiver can call refreshList; it is registered in
     * onCreateView and unregistered in onDestroy.
     */
    public BroadcastReceiver completionReceiver = new InProgressCompletionReceiver(this);
    public ExpandableListView listView;
    public List<String> groupTitles;
    public HashMap<String,List<SavedConveyancesPOJO>> childMap;
    public TextView emptyText;
    public Context context;
    public ProgressDialog progressDialog;
    public ConveyanceDao database;
    public SavedConveyancesAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.inprogress_fragment, container, false);
        context = getActivity();
        database = new ConveyanceDao(context);
        emptyText = (TextView)v.findViewById(R.id.noConveyanceTextView);
        listView = (ExpandableListView)v.findViewById(R.id.inProgressExpListView);

        IntentFilter filter = new IntentFilter();
        filter.addAction("Action_completed_InProgress");
        // Registered when the view is built and unregistered in onDestroy(), which must pair with
        // this call.
        getActivity().registerReceiver(completionReceiver, filter);

        return v;
    }
    /**
     * Needs onCreateView to have run, since it uses database, emptyText and listView set there.
     * The database is closed again right after reading.
     */
    public void refreshList(){
        database.open();
        ArrayList<SavedConveyancesPOJO> submitted = database.getSubmittedConveyances();
        database.dbHelper.close();
        if(submitted.size() != 0){
            emptyText.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            groupTitles = new ArrayList<>();
            ArrayList<SavedConveyancesPOJO> childList = null;
            childMap = new HashMap<>();
            String key = "";
            // count is the index of the newest title in groupTitles. It is not raised for the
            // first group, because key is still empty at that point.
            int count = 0;
            // Rows with equal lcId must be adjacent, because a new group starts whenever lcId
            // changes. Rows with an empty lcId are skipped.
            for(SavedConveyancesPOJO conveyance: submitted){
                String lcNo = conveyance.lcId;
                if(!lcNo.equals("")){
                    // Example for lcId values "7", "7", "", "9". The first "7" adds "Lc-No. : 7"
                    // at index 0, and the second joins its list. The empty one is skipped. "9"
                    // raises count to 1 and adds "Lc-No. : 9", giving groups of two rows and one
                    // row.
                    if(!key.equals(lcNo)){
                        if(!key.equals(""))
                            count++;
                        groupTitles.add("Lc-No. : " + lcNo);
                        childList = new ArrayList<>();
                        childList.add(conveyance);
                        key = lcNo;
                    }else{
                        childList.add(conveyance);
                    }
                    // Put after every row, so the map always points the current title at the list
                    // being filled.
                    childMap.put(groupTitles.get(count), childList);
                }
            }
            adapter = new SavedConveyancesAdapter(context, groupTitles, childMap);
            listView.setAdapter(adapter);
        }else{
            listView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText("No records found");
        }
    }

    @Override
    public void onDestroy() {
        try{
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, for example if onCreateView never ran; the exception is only logged.
            getActivity().unregisterReceiver(completionReceiver);
        }catch (Exception e){
            Log.d("InProgressFragment", e+"");
        }
        super.onDestroy();
    }
}
