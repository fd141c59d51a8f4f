/*
 * Binds MyConveyancesPOJO records into custom_lcnumber_list cards showing number, date, claimed,
 * approved and settled amounts and status, and tints each card's heading by status. Clicks on the
 * row, the card or the more button all reach one static listener shared by every instance. The
 * holder casts that listener to LcNumberClickHandler and calls it with the adapter position and
 * the clicked view. OthersFragment installs that handler in onResume.
 */
package app.conveyance.pending;

import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanretec.localconveyance.R;
import com.lanretec.localconveyance.verticle.conveyances.myconveyances.MyConveyancesPOJO;

import java.util.ArrayList;

public class LcNumberAdapter extends RecyclerView.Adapter<LcNumberAdapter.LcNumberViewHolder>
{

    /**
     * Static and read at click time, so the most recent setClickListener call on any
     * LcNumberAdapter decides where every list's clicks go.
     */
    public static LcNumberClickListener clickListener;
    public static String logTag;
    /**
     * Stored by reference; OthersFragment passes the shared MyConveyancesActivity.otherList here.
     */
    public ArrayList<MyConveyancesPOJO> conveyances;

    public LcNumberAdapter(final ArrayList<MyConveyancesPOJO> conveyances) {
        this.conveyances = conveyances;
    }

    @Override
    public LcNumberViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return new LcNumberViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_lcnumber_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final LcNumberViewHolder holder, final int position) {
        // Set on every bind rather than at creation, so a holder is flagged non-recyclable as soon
        // as it shows a record.
        holder.setIsRecyclable(false);
        holder.lcNoText.setText("LC No : " + this.conveyances.get(position).getLcNo());
        holder.lcDateText.setText("LC Date : " + this.conveyances.get(position).lcDate);
        holder.claimedText.setText(this.conveyances.get(position).claimedAmount);
        holder.approvedText.setText(this.conveyances.get(position).getApprovedAmount());
        holder.settledText.setText(this.conveyances.get(position).getSettledAmount());
        holder.statusText.setText(this.conveyances.get(position).status);
        // Set visible on every bind, so each card offers the more button whatever its status.
        holder.moreButton.setVisibility(View.VISIBLE);
        // Status names are matched exactly and case-sensitively. For example, "Partially_Approved"
        // gives rgb(176, 190, 197), while "approved" in lower case or any unknown value falls
        // through to rgb(244, 244, 244). A null status throws on the first equals.
        if (this.conveyances.get(position).status.equals("Approved")) {
            holder.headingLayout.setBackgroundColor(Color.rgb(96, 125, 139));
        }
        else if (this.conveyances.get(position).status.equals("Partially_Approved")) {
            holder.headingLayout.setBackgroundColor(Color.rgb(176, 190, 197));
        }
        else if (this.conveyances.get(position).status.equals("Settled")) {
            holder.headingLayout.setBackgroundColor(Color.rgb(114, 178, 135));
        }
        else if (this.conveyances.get(position).status.equals("Partially_Settled")) {
            holder.headingLayout.setBackgroundColor(Color.rgb(165, 214, 167));
        }
        else if (this.conveyances.get(position).status.equals("Rejected")) {
            holder.headingLayout.setBackgroundColor(Color.rgb(229, 43, 43));
        }
        else {
            holder.headingLayout.setBackgroundColor(Color.rgb(244, 244, 244));
        }
    }

    @Override
    public int getItemCount() {
        return this.conveyances.size();
    }

    public void setClickListener(final LcNumberClickListener listener) {
        LcNumberAdapter.clickListener = listener;
    }

    static {
        // Set at class load and used only as the tag of the holder constructor's log line.
        LcNumberAdapter.logTag = "MyRecyclerViewAdapter";
    }

    public static class LcNumberViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public TextView lcNoText;
        public TextView lcDateText;
        public TextView claimedText;
        public TextView approvedText;
        public TextView settledText;
        public TextView statusText;
        public ImageButton moreButton;
        public LinearLayout headingLayout;
        public CardView cardView;

        public LcNumberViewHolder(final View itemView) {
            super(itemView);
            this.lcNoText = (TextView) itemView.findViewById(R.id.lcNumberListLcNoTextView);
            this.lcDateText = (TextView) itemView.findViewById(R.id.lcNumberListLcDateTextView);
            this.claimedText = (TextView) itemView.findViewById(R.id.lcNumberListClaimedAmountTextView);
            this.approvedText = (TextView) itemView.findViewById(R.id.lcNumberListApprovedAmountTextView);
            this.settledText = (TextView) itemView.findViewById(R.id.lcNumberListSettledAmountTextView);
            this.statusText = (TextView) itemView.findViewById(R.id.lcNumberListStatusTextView);
            this.moreButton = (ImageButton) itemView.findViewById(R.id.lcNumberListMoreImageButton);
            this.headingLayout = (LinearLayout) itemView.findViewById(R.id.heading_layout);
            this.cardView = (CardView) itemView.findViewById(R.id.card_view);
            Log.i(LcNumberAdapter.logTag, "Adding Listener");
            // The holder listens on the row, the card and the more button. LcNumberClickHandler
            // acts the same way for the card id and the more button id, and it ignores a view with
            // any other id.
            itemView.setOnClickListener(this);
            this.cardView.setOnClickListener(this);
            this.moreButton.setOnClickListener(this);
        }

        /**
         * clickListener must be an LcNumberClickHandler, otherwise the cast throws; if unset,
         * NullPointerException. getAdapterPosition() is passed as the position.
         */
        @Override
        public void onClick(final View v) {
            ((LcNumberClickHandler) LcNumberAdapter.clickListener).onItemAction(this.getAdapterPosition(), v);
        }
    }

    /**
     * Declares no methods; it only types the static field and setClickListener's parameter, while
     * the real call goes through the cast in onClick.
     */
    public interface LcNumberClickListener
    {
    }
}
