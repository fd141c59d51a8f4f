/*
 * Handles taps on pending rows. For the row card or its more button, it looks up the row's id in
 * the pending list and stores the token and that id as request parameters on the fragment. It then
 * starts a ConveyanceListLoader labelled "Pending".
 */
package app.conveyance.pending;

import android.view.View;

import com.lanretec.localconveyance.R;
import com.lanretec.localconveyance.verticle.conveyances.myconveyances.MyConveyancesActivity;

public class PendingItemClickListener implements LcNumberSimpleAdapter.LcNumberSimpleClickListener {

    public final PendingConveyancesFragment fragment;

    public PendingItemClickListener(PendingConveyancesFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Taps on any other view id are ignored. A NullPointerException anywhere in the block is
     * swallowed, and the tap then has no visible effect.
     */
    public void onItemClick(int position, View v) {
        int id = v.getId();
        switch(id){
            case R.id.lcNumberListMoreImageButton:
            case R.id.card_view:
                try{
                    // position indexes MyConveyancesActivity.pendingList, the same list the
                    // adapter is built from, so both must stay in the same order.
                    String lcId = MyConveyancesActivity.pendingList.get(position).id;
                    PendingConveyancesFragment.setParamNames(fragment, new String[]{"token", "lcId"});
                    PendingConveyancesFragment.setParamValues(fragment,
                            new String[]{PendingConveyancesFragment.getToken(fragment), lcId});
                    new ConveyanceListLoader(PendingConveyancesFragment.getActivityContext(fragment),
                            PendingConveyancesFragment.getParamNames(fragment),
                            PendingConveyancesFragment.getParamValues(fragment), "Pending");
                }catch(NullPointerException e){ }
                break;
        }
    }
}
