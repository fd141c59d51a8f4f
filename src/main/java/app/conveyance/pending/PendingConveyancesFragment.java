/*
 * Shows MyConveyancesActivity.pendingList in a RecyclerView and, on resume, attaches a
 * PendingItemClickListener to the adapter. onCreateView builds the list, stores the activity as
 * context and reads the saved token. The listener later pairs that token with the tapped row's id
 * to build a detail request. The static accessors give the listener access to this state.
 */
package app.conveyance.pending;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.helper.AppUtil;

import com.lanretec.localconveyance.R;
import com.lanretec.localconveyance.verticle.conveyances.myconveyances.MyConveyancesActivity;

/**
 * Lists pending conveyances from the shared MyConveyancesActivity.pendingList and passes taps
 * to PendingItemClickListener.
 */
public class PendingConveyancesFragment extends Fragment {
    /**
     * Filled by PendingItemClickListener just before each detail request; names and values are
     * matched by index.
     */
    public String[] paramNames;
    public String[] paramValues;
    public TextView emptyText;
    public RecyclerView recyclerView;
    public RecyclerView.Adapter pendingAdapter;
    public RecyclerView.LayoutManager layoutManager;
    /**
     * Read from shared preferences each time the view is created and sent as the first request
     * value.
     */
    public String token;
    public Context context;

    @Override
    public void onResume(){
        super.onResume();
        // pendingAdapter is created in onCreateView(...), so this cast needs onCreateView(...) to
        // have run first or it fails on null.
        PendingItemClickListener listener = new PendingItemClickListener(this);
        ((LcNumberSimpleAdapter)pendingAdapter).setClickListener(listener);
    }

    public static String[] getParamNames(PendingConveyancesFragment fragment){
        return fragment.paramNames;
    }

    /**
     * The setters return the assigned array, which is the value of a Java assignment expression,
     * so a caller can assign and use it in one step.
     */
    public static String[]  setParamNames(PendingConveyancesFragment fragment, String[] params){
        return fragment.paramNames = params;
    }

    public static String[] getParamValues(PendingConveyancesFragment fragment){
        return fragment.paramValues;
    }

    public static String[] setParamValues(PendingConveyancesFragment fragment, String[] values){
        return fragment.paramValues = values;
    }

    public static String getToken(PendingConveyancesFragment fragment){
        return fragment.token;
    }

    /**
     * Returns the activity captured in onCreateView, or null before the view has been created.
     */
    public static Context getActivityContext(PendingConveyancesFragment fragment){
        return fragment.context;
    }

    @Override
    public View onCreateView(LayoutInflater inflate, ViewGroup group, Bundle bundle) {

        View v = inflate.inflate(R.layout.fragment_pending_lc, group, false);

        emptyText = (TextView)v.findViewById(R.id.showNoDataTextView);
        recyclerView = (RecyclerView)v.findViewById(R.id.myConveyancesPendingRecyclerView);
        recyclerView.setHasFixedSize(true);
        context = getActivity();
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        token = AppUtil.readSharedPref(context, "token");
        // Adapter positions are what PendingItemClickListener looks up in pendingList.
        pendingAdapter = new LcNumberSimpleAdapter(MyConveyancesActivity.pendingList);
        recyclerView.setAdapter(pendingAdapter);
        if(MyConveyancesActivity.pendingList.size() == 0)
            emptyText.setText("No saved records");

        emptyText.setVisibility(View.GONE);
        return v;
    }


}
