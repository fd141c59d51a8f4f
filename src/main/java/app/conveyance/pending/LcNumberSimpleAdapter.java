/*
 * Binds MyConveyancesPOJO records into the same custom_lcnumber_list cards as LcNumberAdapter. It
 * fills number, date, amounts and status but leaves the heading colour and the more button's
 * visibility as inflated. Clicks on the row, the card and the more button go to a single static
 * listener shared by all instances. The holder casts that listener to PendingItemClickListener and
 * calls onItemClick with the adapter position and the clicked view.
 */
package app.conveyance.pending;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanretec.localconveyance.R;
import com.lanretec.localconveyance.verticle.conveyances.myconveyances.MyConveyancesPOJO;

import java.util.ArrayList;

public class LcNumberSimpleAdapter extends RecyclerView.Adapter<LcNumberSimpleAdapter.LcNumberSimpleViewHolder>
{
    /**
     * Static, so setClickListener on any instance replaces the listener for every
     * LcNumberSimpleAdapter list; it is read only when a click arrives.
     */
    public static LcNumberSimpleClickListener clickListener;
    public static String logTag;
    /**
     * Kept by reference; a null list makes getItemCount throw.
     */
    public ArrayList<MyConveyancesPOJO> conveyances;

    public LcNumberSimpleAdapter(final ArrayList<MyConveyancesPOJO> conveyances) {
        this.conveyances = conveyances;
    }

    @Override
    public LcNumberSimpleViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return new LcNumberSimpleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_lcnumber_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final LcNumberSimpleViewHolder holder, final int position) {
        // Flags the holder non-recyclable at its first bind, so RecyclerView keeps it out of the
        // reuse pool.
        holder.setIsRecyclable(false);
        // Example: an LC number of 42 shows as "LC No : 42"; amounts and status are shown as
        // stored, with no prefix.
        holder.lcNoText.setText("LC No : " + this.conveyances.get(position).getLcNo());
        holder.lcDateText.setText("LC Date : " + this.conveyances.get(position).lcDate);
        holder.claimedText.setText(this.conveyances.get(position).claimedAmount);
        holder.approvedText.setText(this.conveyances.get(position).getApprovedAmount());
        holder.settledText.setText(this.conveyances.get(position).getSettledAmount());
        holder.statusText.setText(this.conveyances.get(position).status);
    }

    @Override
    public int getItemCount() {
        return this.conveyances.size();
    }

    public void setClickListener(final LcNumberSimpleClickListener listener) {
        LcNumberSimpleAdapter.clickListener = listener;
    }

    static {
        // Assigned at class load and used as the tag for the holder's "Adding Listener" log line.
        LcNumberSimpleAdapter.logTag = "MyRecyclerViewAdapter";
    }

    public static class LcNumberSimpleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public CardView cardView;
        public TextView lcNoText;
        public TextView lcDateText;
        public TextView claimedText;
        public TextView approvedText;
        public TextView settledText;
        public TextView statusText;
        public ImageButton moreButton;

        public LcNumberSimpleViewHolder(final View itemView) {
            super(itemView);
            this.lcNoText = (TextView) itemView.findViewById(R.id.lcNumberListLcNoTextView);
            this.lcDateText = (TextView) itemView.findViewById(R.id.lcNumberListLcDateTextView);
            this.claimedText = (TextView) itemView.findViewById(R.id.lcNumberListClaimedAmountTextView);
            this.approvedText = (TextView) itemView.findViewById(R.id.lcNumberListApprovedAmountTextView);
            this.settledText = (TextView) itemView.findViewById(R.id.lcNumberListSettledAmountTextView);
            this.statusText = (TextView) itemView.findViewById(R.id.lcNumberListStatusTextView);
            this.moreButton = (ImageButton) itemView.findViewById(R.id.lcNumberListMoreImageButton);
            this.cardView = (CardView) itemView.findViewById(R.id.card_view);
            Log.i(LcNumberSimpleAdapter.logTag, "Adding Listener");
            // One holder is the listener for all three views, so the receiver has to tell them
            // apart by the view passed to onItemClick.
            itemView.setOnClickListener(this);
            this.cardView.setOnClickListener(this);
            this.moreButton.setOnClickListener(this);
        }

        /**
         * clickListener must be a PendingItemClickListener, otherwise the cast throws; if
         * unset, NullPointerException. getAdapterPosition() is passed as the position.
         */
        @Override
        public void onClick(final View v) {
            ((PendingItemClickListener) LcNumberSimpleAdapter.clickListener).onItemClick(this.getAdapterPosition(), v);
        }
    }

    /**
     * Marker interface; onItemClick is reached only through the cast in onClick.
     */
    public interface LcNumberSimpleClickListener
    {
    }
}
