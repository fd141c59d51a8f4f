/*
 * Builds a vertical RecyclerView over the shared conveyance list and reads the saved token from
 * shared preferences when its view is created. onResume, which the fragment lifecycle runs after
 * onCreateView, installs an LcNumberClickHandler on the adapter. That handler reads the token and
 * context, and writes the request keys and values, through the static accessors here before
 * starting a ConveyanceListLoader.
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
 * Lists MyConveyancesActivity.otherList through an LcNumberAdapter.
 */
public class OthersFragment extends Fragment
{
    /**
     * Declared as the base type, but the only assignment stores an LcNumberAdapter, and onResume's
     * cast depends on that.
     */
    public RecyclerView.Adapter adapter;
    /**
     * Holds the host activity returned by getActivity(), captured in onCreateView.
     */
    public Context appContext;
    /**
     * Parallel to authValues: LcNumberClickHandler stores key names here and the matching values
     * there, index by index.
     */
    public String[] authKeys;
    public String[] authValues;
    public TextView emptyText;
    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView recyclerView;
    /**
     * Read from shared preferences under "token" in onCreateView; it stays null until then.
     */
    public String token;

    /**
     * this.adapter must already be set by onCreateView(...), or the cast and call throw. Each call
     * installs a new handler in the adapter's static listener.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((LcNumberAdapter)this.adapter).setClickListener(new LcNumberClickHandler(this));
    }

    public static String[] getAuthKeys(final OthersFragment fragment) {
        return fragment.authKeys;
    }

    /**
     * Returns the array it just stored, so the call can also be used as an expression.
     */
    public static String[] setAuthKeys(final OthersFragment fragment, final String[] authKeys) {
        fragment.authKeys = authKeys;
        return authKeys;
    }

    public static String[] getAuthValues(final OthersFragment fragment) {
        return fragment.authValues;
    }

    public static String[] setAuthValues(final OthersFragment fragment, final String[] authValues) {
        fragment.authValues = authValues;
        return authValues;
    }

    public static String getToken(final OthersFragment fragment) {
        return fragment.token;
    }

    public static Context getAppContext(final OthersFragment fragment) {
        return fragment.appContext;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_others_lc, container, false);
        this.emptyText = (TextView)view.findViewById(R.id.showNoDataTextView);
        this.recyclerView = (RecyclerView)view.findViewById(R.id.myConveyancesOthersRecyclerView);
        this.recyclerView.setHasFixedSize(true);
        this.appContext = this.getActivity();
        this.layoutManager = new LinearLayoutManager(this.appContext);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.token = AppUtil.readSharedPref(this.appContext, "token");
        // The adapter gets the shared list itself, so records later added to otherList appear once
        // the adapter is notified.
        this.adapter = new LcNumberAdapter(MyConveyancesActivity.otherList);
        this.recyclerView.setAdapter(this.adapter);
        if (MyConveyancesActivity.otherList.size() > 0) {
            this.emptyText.setText("No saved records");
        }
        this.emptyText.setVisibility(View.GONE);
        return view;
    }
}
