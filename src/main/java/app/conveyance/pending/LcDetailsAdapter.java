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

/**
 * Lists conveyances; only an adapter built with status "Pending" shows the edit button.
 */
public class LcDetailsAdapter extends RecyclerView.Adapter<LcDetailsAdapter.LcDetailsViewHolder>
{
    /**
     * Static, so the last setClickListener call on any instance serves every holder of every
     * instance.
     */
    public static LcDetailsItemClickListener clickListener;
    public static String logTag;
    public String status;
    public ArrayList<MyConveyancesPOJO> conveyances;

    public LcDetailsAdapter(final String status, final ArrayList<MyConveyancesPOJO> conveyances) {
        this.conveyances = conveyances;
        this.status = status;
    }

    @Override
    public LcDetailsViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final LcDetailsViewHolder holder = new LcDetailsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_lcdetails, parent, false));
        // Holders are marked non-recyclable as soon as they are created.
        holder.setIsRecyclable(false);
        return holder;
    }

    @Override
    public void onBindViewHolder(final LcDetailsViewHolder holder, final int position) {
        LcDetailsViewHolder.fromLocationText.setText(this.conveyances.get(position).getFromLocation());
        LcDetailsViewHolder.toLocationText.setText(this.conveyances.get(position).getToLocation());
        LcDetailsViewHolder.kmsRsText.setText(this.conveyances.get(position).getKms() + " kms, Claimed - " + this.conveyances.get(position).claimedAmount + "/-");
        LcDetailsViewHolder.purposeText.setText(" Purpose : " + this.conveyances.get(position).getPurpose());
        LcDetailsViewHolder.statusText.setText(" Status : " + this.conveyances.get(position).status);
        LcDetailsViewHolder.commentsText.setText("Comments : " + this.conveyances.get(position).comments);
        LcDetailsViewHolder.dateText.setText("LC Date : " + this.conveyances.get(position).lcDate);
        // Compared case-sensitively; "pending" hides the button.
        if (this.status.equals("Pending")) {
            LcDetailsViewHolder.editButton.setVisibility(View.VISIBLE);
        }
        else {
            LcDetailsViewHolder.editButton.setVisibility(View.INVISIBLE);
        }
        // Compares against the four-letter string "null", not a Java null; a real null from
        // getImagePath() throws here.
        if (this.conveyances.get(position).getImagePath().equals("null")) {
            LcDetailsViewHolder.imageButton.setVisibility(View.GONE);
        }
        else {
            LcDetailsViewHolder.imageButton.setVisibility(View.VISIBLE);
        }
        // Mode is lower-cased first, so "Car" and "CAR" both match; an unknown mode leaves the
        // drawable untouched.
        if (this.conveyances.get(position).modeOfTransport.toLowerCase().equals("auto")) {
            LcDetailsViewHolder.kmsRsText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_auto, 0, 0, 0);
        }
        else if (this.conveyances.get(position).modeOfTransport.toLowerCase().equals("car")) {
            LcDetailsViewHolder.kmsRsText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_car, 0, 0, 0);
        }
        else if (this.conveyances.get(position).modeOfTransport.toLowerCase().equals("train")) {
            LcDetailsViewHolder.kmsRsText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train, 0, 0, 0);
        }
        else if (this.conveyances.get(position).modeOfTransport.toLowerCase().equals("rickshaw")) {
            LcDetailsViewHolder.kmsRsText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_rickshaw, 0, 0, 0);
        }
        else if (this.conveyances.get(position).modeOfTransport.toLowerCase().equals("bus")) {
            LcDetailsViewHolder.kmsRsText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bus, 0, 0, 0);
        }
        else if (this.conveyances.get(position).modeOfTransport.toLowerCase().equals("bike")) {
            LcDetailsViewHolder.kmsRsText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bike, 0, 0, 0);
        }
    }

    @Override
    public int getItemCount() {
        return this.conveyances.size();
    }

    /**
     * Assigns the shared static field, replacing the listener for all LcDetailsAdapter instances.
     */
    public void setClickListener(final LcDetailsItemClickListener listener) {
        LcDetailsAdapter.clickListener = listener;
    }

    static {
        LcDetailsAdapter.logTag = "MyRecyclerViewAdapter";
    }

    public static class LcDetailsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public static TextView commentsText;
        public static ImageButton editButton;
        public static TextView dateText;
        public static TextView fromLocationText;
        public static TextView toLocationText;
        public static TextView kmsRsText;
        public static TextView purposeText;
        public static TextView statusText;
        public static ImageButton imageButton;

        public LcDetailsViewHolder(final View itemView) {
            super(itemView);
            LcDetailsViewHolder.fromLocationText = (TextView) itemView.findViewById(R.id.lcDetailsFromLocationTextView);
            LcDetailsViewHolder.toLocationText = (TextView) itemView.findViewById(R.id.lcDetailsToLocationTextView);
            LcDetailsViewHolder.kmsRsText = (TextView) itemView.findViewById(R.id.lcDetailsKmsRsTextView);
            LcDetailsViewHolder.statusText = (TextView) itemView.findViewById(R.id.lcDetailsStatusTextView);
            LcDetailsViewHolder.commentsText = (TextView) itemView.findViewById(R.id.lcDetailsCommentsTextView);
            LcDetailsViewHolder.dateText = (TextView) itemView.findViewById(R.id.lcDetailsDateTextView);
            LcDetailsViewHolder.purposeText = (TextView) itemView.findViewById(R.id.lcDetailsPurposeTextView);
            LcDetailsViewHolder.editButton = (ImageButton) itemView.findViewById(R.id.lcDetailsEditImageButton);
            LcDetailsViewHolder.imageButton = (ImageButton) itemView.findViewById(R.id.lcDetailsImageImageButton);
            Log.i(LcDetailsAdapter.logTag, "Adding Listener");
            itemView.setOnClickListener(this);
            LcDetailsViewHolder.editButton.setOnClickListener(this);
            LcDetailsViewHolder.imageButton.setOnClickListener(this);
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
     * Marker interface; onItemAction is reached only through the cast in onClick.
     */
    public interface LcDetailsItemClickListener
    {
    }
}
