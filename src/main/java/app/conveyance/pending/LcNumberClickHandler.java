/*
 * Handles clicks from LcNumberAdapter cards in OthersFragment. A click on the card or its more
 * button takes that position's record id from MyConveyancesActivity.otherList and stores a
 * token/lcId key and value pair on the fragment. It then passes the pair, the fragment's context
 * and the label "Others" to a new ConveyanceListLoader.
 */
package app.conveyance.pending;

import android.view.View;

import com.lanretec.localconveyance.R;
import com.lanretec.localconveyance.verticle.conveyances.myconveyances.MyConveyancesActivity;

public class LcNumberClickHandler implements LcNumberAdapter.LcNumberClickListener
{
    public final OthersFragment fragment;

    public LcNumberClickHandler(final OthersFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemAction(final int position, final View v) {
        // Views whose id matches neither id are ignored.
        if (v.getId() == R.id.lcNumberListMoreImageButton || v.getId() == R.id.card_view) {
            try {
                // Indexes the shared MyConveyancesActivity.otherList list, the same one
                // OthersFragment hands its adapter.
                final String lcId = MyConveyancesActivity.otherList.get(position).id;
                // Keys and values are parallel arrays: index 0 pairs "token" with the fragment's
                // stored token, and index 1 pairs "lcId" with the clicked record's id. A
                // NullPointerException anywhere in these steps is caught and ignored, so the click
                // then does nothing.
                OthersFragment.setAuthKeys(this.fragment, new String[] { "token", "lcId" });
                OthersFragment.setAuthValues(this.fragment, new String[] { OthersFragment.getToken(this.fragment), lcId });
                new ConveyanceListLoader(OthersFragment.getAppContext(this.fragment), OthersFragment.getAuthKeys(this.fragment), OthersFragment.getAuthValues(this.fragment), "Others");
            }
            catch (NullPointerException ex) {}
        }
    }
}
