/*
 * Binds the fragment's list of saved conveyances to RecyclerView rows. Each row shows the date and
 * time on a checkbox, the from and to addresses, the distance, the amount and, when present, the
 * bill image name. Its icon is chosen by turning the stored transport id back into a vehicle code
 * through the map the fragment passes in. Checkbox taps go to a ConveyanceCheckListener that
 * writes the selected flag into the shared list. Taps on the row, its menu button or its image
 * label go through the holder to the one static ItemClickListener, with the row's current adapter
 * position.
 */
package app.conveyance.saved;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanretec.localconveyance.R;
import com.lanretec.localconveyance.verticle.conveyances.savedconveyances.SavedConveyancesPOJO;

import java.util.ArrayList;
import java.util.HashMap;

public class ConveyanceAdapter extends RecyclerView.Adapter
{
    /**
     * The same list object the fragment holds, so removals and edits made there appear here after
     * a notify call.
     */
    private ArrayList<SavedConveyancesPOJO> conveyances;
    private static String logTag = "MyRecyclerViewAdapter";
    /**
     * Static, so the last listener set by any instance serves every holder.
     */
    private static ItemClickListener listener;
    /**
     * Maps vehicle code to id, as the fragment builds it from the saved "mot" preference;
     * onBindViewHolder reads it backwards, from id to code.
     */
    private HashMap<String, String> vehicleCodes;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) 
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_saved_conveyances, parent, false);
        ConveyanceViewHolder holder = new ConveyanceViewHolder(view);
        // Holders are kept out of the recycled pool, so a holder that leaves the screen is not
        // reused for another position.
        holder.setIsRecyclable(false);
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) 
    {
        ConveyanceViewHolder cHolder = (ConveyanceViewHolder) holder;

        cHolder.checkBox.setText(conveyances.get(position).date + " At " + conveyances.get(position).time);
        cHolder.fromView.setText(conveyances.get(position).fromAddress);
        cHolder.toView.setText(conveyances.get(position).toAddress);
        cHolder.distanceView.setText(conveyances.get(position).kilometers);
        cHolder.amountView.setText(conveyances.get(position).amount + "/-");

        // An empty billImageName leaves the label at its layout visibility; otherwise the label
        // reads "Image-" followed by the name.
        if (!conveyances.get(position).billImageName.equals("")) {
            cHolder.imageNameView.setText(new StringBuilder().append("Image-").append(conveyances.get(position).billImageName).toString());
            cHolder.imageNameView.setVisibility(View.VISIBLE);
        }

        String id = conveyances.get(position).transportMode;

        // map the stored vehicle id back to its code
        for (String key : vehicleCodes.keySet()) {
            String value = vehicleCodes.get(key);
            // Example: with {"Car" -> "7"} and a stored mode of "7", id becomes "Car". When no
            // value matches, id stays the raw stored mode.
            if (value.equals(id)) {
                id = key;
            }
        }

        // Only these six codes set an icon; any other id leaves the image view as the layout
        // defines it.
        if (id.equals("Bus")) cHolder.transportIcon.setImageResource(R.drawable.ic_bus);
        else if (id.equals("Car")) cHolder.transportIcon.setImageResource(R.drawable.ic_car);
        else if (id.equals("Auto")) cHolder.transportIcon.setImageResource(R.drawable.ic_auto);
        else if (id.equals("Bike")) cHolder.transportIcon.setImageResource(R.drawable.ic_bike);
        else if (id.equals("Rickshaw")) cHolder.transportIcon.setImageResource(R.drawable.ic_rickshaw);
        else if (id.equals("Train")) cHolder.transportIcon.setImageResource(R.drawable.ic_train);

        cHolder.checkBox.setChecked(conveyances.get(position).isSelected());
        // The row's object rides on the checkbox tag, so the click listener can update it
        // directly.
        cHolder.checkBox.setTag(conveyances.get(position));

        cHolder.checkBox.setOnClickListener(new ConveyanceCheckListener(this, position));  //position changes but click listeners don't.

    }




    /**
     * Looks up the row's views once and sends clicks on the whole row, the menu button and the
     * image label to the adapter's static listener, passing along the view that was clicked.
     */
    static class ConveyanceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener 
    {

        CheckBox checkBox;
        TextView fromView, toView, distanceView, amountView, imageNameView;
        ImageButton menuButton;
        ImageView transportIcon;

        ConveyanceViewHolder(View itemView) 
        {
            super(itemView);
            checkBox = itemView.findViewById(R.id.addConveyancesCheckBox);
            fromView = itemView.findViewById(R.id.addConveyanceFromLocationTextView);
            toView = itemView.findViewById(R.id.addConveyanceToLocationTextView);
            distanceView = itemView.findViewById(R.id.addConveyanceKilometersTextView);
            amountView = itemView.findViewById(R.id.addConveyanceAmountTextView);
            imageNameView = itemView.findViewById(R.id.addConveyanceImageNameTextView);
            transportIcon = itemView.findViewById(R.id.addConveyanceTransportImageView);
            menuButton = itemView.findViewById(R.id.addConveyanceMenuImageButton);
            Log.i(logTag, "Adding Listener");
            itemView.setOnClickListener(this);
            menuButton.setOnClickListener(this);
            imageNameView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) 
        {
            // A row tapped while the list waits to be laid out again has no position yet.
            if (getAdapterPosition() != RecyclerView.NO_POSITION)
                listener.onItemClick(getAdapterPosition(), view);
        }
    }

    ConveyanceAdapter(HashMap<String, String> codes, ArrayList<SavedConveyancesPOJO> conveyances) 
    {
        this.conveyances = conveyances;
        vehicleCodes = codes;
    }

    /**
     * Static accessor that ConveyanceCheckListener uses to reach the live list.
     */
    static ArrayList<SavedConveyancesPOJO> getConveyances(ConveyanceAdapter adapter)
    {
        return adapter.conveyances;
    }

    @Override
    public int getItemCount()
    {
        return conveyances.size();
    }

    public void setItemClickListener(ItemClickListener ic)
    {
        listener = ic;
    }

    public interface ItemClickListener {
        void onItemClick(int position, View v);
    }


}
