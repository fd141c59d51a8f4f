/*
 * Binds a list of MyConveyancesPOJO records into custom_lcdetails rows showing route, distance and
 * claim, purpose, status, comments and date. The adapter-wide status string decides whether each
 * row's edit button is visible. Each record's image path decides the image button, and its
 * transport mode picks the icon on the distance line. Clicks on the row, the edit button and the
 * image button all go to one listener kept in a static field, so the last setClickListener call on
 * any instance serves every instance. The holder passes that listener the adapter position and the
 * clicked view.
 */
package app.conveyance.pending;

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

public class LcDetailsAdapter extends RecyclerView.Adapter<LcDetailsAdapter.LcDetailsViewHolder>
{
    /**
     * Shared by all instances and read when a click arrives, not at bind time, so a listener set
     * after the rows are built still receives their clicks.
     */
    public static LcDetailsItemClickListener clickListener;
    public static String logTag;
    /**
     * Compared exactly and case-sensitively with "Pending" in onBindViewHolder; a null value makes
     * binding throw.
     */
    public String status;
    /**
     * Held by reference, not copied, so later changes to the caller's list appear in getItemCount
     * and binding once the adapter is notified.
     */
    public ArrayList<MyConveyancesPOJO> conveyances;

    public LcDetailsAdapter(final String status, final ArrayList<MyConveyancesPOJO> conveyances) {
        this.conveyances = conveyances;
        this.status = status;
    }

    @Override
    public LcDetailsViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final LcDetailsViewHolder holder = new LcDetailsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_lcdetails, parent, false));
        // Each new holder is marked non-recyclable, so RecyclerView does not put it back in the
        // pool for reuse by another row.
        holder.setIsRecyclable(false);
        return holder;
    }

    @Override
    public void onBindViewHolder(final LcDetailsViewHolder holder, final int position) {
        holder.fromLocationText.setText(this.conveyances.get(position).getFromLocation());
        holder.toLocationText.setText(this.conveyances.get(position).getToLocation());
        // Example: kms 12 and claimedAmount 150 render as "12 kms, Claimed - 150/-".
        holder.kmsRsText.setText(this.conveyances.get(position).getKms() + " kms, Claimed - " + this.conveyances.get(position).claimedAmount + "/-");
        holder.purposeText.setText(" Purpose : " + this.conveyances.get(position).getPurpose());
        holder.statusText.setText(" Status : " + this.conveyances.get(position).status);
        holder.commentsText.setText("Comments : " + this.conveyances.get(position).comments);
        holder.dateText.setText("LC Date : " + this.conveyances.get(position).lcDate);
        // Only the exact status "Pending" shows the edit button; any other value makes it
        // INVISIBLE, which keeps its space in the layout.
        if (this.status.equals("Pending")) {
            holder.editButton.setVisibility(View.VISIBLE);
        }
        else {
            holder.editButton.setVisibility(View.INVISIBLE);
        }
        // Compares against the text "null", not a null reference; only that text hides the image
        // button with GONE. Any other path, including an empty one, shows it, and a null path
        // throws here.
        if (this.conveyances.get(position).getImagePath().equals("null")) {
            holder.imageButton.setVisibility(View.GONE);
        }
        else {
            holder.imageButton.setVisibility(View.VISIBLE);
        }
        // Mode matching is case-insensitive, so "Car" and "CAR" both pick the car icon. A mode
        // outside the six listed sets no icon, and a null mode throws.
        if (this.conveyances.get(position).modeOfTransport.toLowerCase().equals("auto")) {
            holder.kmsRsText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_auto, 0, 0, 0);
        }
        else if (this.conveyances.get(position).modeOfTransport.toLowerCase().equals("car")) {
            holder.kmsRsText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_car, 0, 0, 0);
        }
        else if (this.conveyances.get(position).modeOfTransport.toLowerCase().equals("train")) {
            holder.kmsRsText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train, 0, 0, 0);
        }
        else if (this.conveyances.get(position).modeOfTransport.toLowerCase().equals("rickshaw")) {
            holder.kmsRsText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_rickshaw, 0, 0, 0);
        }
        else if (this.conveyances.get(position).modeOfTransport.toLowerCase().equals("bus")) {
            holder.kmsRsText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bus, 0, 0, 0);
        }
        else if (this.conveyances.get(position).modeOfTransport.toLowerCase().equals("bike")) {
            holder.kmsRsText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bike, 0, 0, 0);
        }
    }

    @Override
    public int getItemCount() {
        // Throws if the constructor was given a null list.
        return this.conveyances.size();
    }

    public void setClickListener(final LcDetailsItemClickListener listener) {
        LcDetailsAdapter.clickListener = listener;
    }

    static {
        // Assigned once at class load and used only as the tag for the log line each new view
        // holder writes.
        LcDetailsAdapter.logTag = "MyRecyclerViewAdapter";
    }

    public static class LcDetailsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public TextView commentsText;
        public ImageButton editButton;
        public TextView dateText;
        public TextView fromLocationText;
        public TextView toLocationText;
        public TextView kmsRsText;
        public TextView purposeText;
        public TextView statusText;
        public ImageButton imageButton;

        public LcDetailsViewHolder(final View itemView) {
            super(itemView);
            this.fromLocationText = (TextView) itemView.findViewById(R.id.lcDetailsFromLocationTextView);
            this.toLocationText = (TextView) itemView.findViewById(R.id.lcDetailsToLocationTextView);
            this.kmsRsText = (TextView) itemView.findViewById(R.id.lcDetailsKmsRsTextView);
            this.statusText = (TextView) itemView.findViewById(R.id.lcDetailsStatusTextView);
            this.commentsText = (TextView) itemView.findViewById(R.id.lcDetailsCommentsTextView);
            this.dateText = (TextView) itemView.findViewById(R.id.lcDetailsDateTextView);
            this.purposeText = (TextView) itemView.findViewById(R.id.lcDetailsPurposeTextView);
            this.editButton = (ImageButton) itemView.findViewById(R.id.lcDetailsEditImageButton);
            this.imageButton = (ImageButton) itemView.findViewById(R.id.lcDetailsImageImageButton);
            Log.i(LcDetailsAdapter.logTag, "Adding Listener");
            // The holder itself handles clicks on the whole row and on both buttons; the receiving
            // handler tells them apart by the clicked view's id.
            itemView.setOnClickListener(this);
            this.editButton.setOnClickListener(this);
            this.imageButton.setOnClickListener(this);
        }

        /**
         * clickListener must be an LcDetailsItemClickHandler, otherwise the cast throws
         * ClassCastException; if unset, NullPointerException. getAdapterPosition() is passed as the
         * position.
         */
        @Override
        public void onClick(final View v) {
            ((LcDetailsItemClickHandler) LcDetailsAdapter.clickListener).onItemAction(this.getAdapterPosition(), v);
        }
    }

    /**
     * Declares no methods; it only types the static listener field and setClickListener's
     * parameter.
     */
    public interface LcDetailsItemClickListener
    {
    }
}
