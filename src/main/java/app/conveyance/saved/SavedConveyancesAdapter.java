/*
 * Adapter for an expandable list in which each group is a title string and its children are
 * SavedConveyancesPOJO rows. Children are found by looking up the group's title in the map, so
 * every title must be a key there. Group views show the title in bold. Child views show date and
 * time, route, distance, amount, an optional bill name and a transport icon.
 */
package app.conveyance.saved;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanretec.localconveyance.R;
import com.lanretec.localconveyance.verticle.conveyances.savedconveyances.SavedConveyancesPOJO;

import java.util.HashMap;
import java.util.List;

public class SavedConveyancesAdapter extends BaseExpandableListAdapter {

    public Context context;
    public List<String> groupTitles;
    /**
     * Keyed by the exact title strings in groupTitles, for example "Lc-No. : 7".
     */
    public HashMap<String, List<SavedConveyancesPOJO>> childrenByGroup;

    public SavedConveyancesAdapter(Context context, List<String> groupTitles, HashMap<String,
                            List<SavedConveyancesPOJO>> childrenByGroup) {
        this.context = context;
        this.groupTitles = groupTitles;
        this.childrenByGroup = childrenByGroup;
    }

    @Override
    public Object getChild(int groupPos, int childPos) {
        // Throws NullPointerException if the title has no map entry, and IndexOutOfBoundsException
        // for a child position past the end of the group's list.
        return this.childrenByGroup.get(groupTitles.get(groupPos)).get(childPos);
    }

    @Override
    public long getChildId(int groupPos, int childPos) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return childPos;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final SavedConveyancesPOJO conveyance = (SavedConveyancesPOJO)
                getChild(groupPosition, childPosition);

        // Row views are reused, so each text below and the bill visibility are set on every call,
        // not only when a view is inflated.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.custom_inprogress_conveyance, null);
        }

        TextView date = (TextView) convertView.findViewById(R.id.addConveyancesDateTextView);
        TextView from = (TextView) convertView.findViewById(R.id.addConveyanceFromLocationTextView);
        TextView to = (TextView) convertView.findViewById(R.id.addConveyanceToLocationTextView);
        TextView km = (TextView) convertView.findViewById(R.id.addConveyanceKilometersTextView);
        TextView amount = (TextView) convertView.findViewById(R.id.addConveyanceAmountTextView);
        TextView bill = (TextView) convertView.findViewById(R.id.addConveyanceImageNameTextView);
        ImageView vehicle = (ImageView) convertView.findViewById(R.id.addConveyanceTransportImageView);

        // For date "D" and time "T", the line reads "D At T"; an amount of "250" shows as "250/-".
        date.setText(conveyance.date + " At " + conveyance.time);
        from.setText(conveyance.fromAddress);
        to.setText(conveyance.toAddress);
        km.setText(conveyance.kilometers);
        amount.setText(conveyance.amount + "/-");
        // billImageName must not be null. For example, "bill.jpg" shows as "Image-bill.jpg".
        if(!conveyance.billImageName.equals("")){
            bill.setText(new StringBuilder("Image-").append(conveyance.billImageName).toString());
            bill.setVisibility(View.VISIBLE);
        } else {
            bill.setVisibility(View.GONE);
        }
        // Matching is exact and case-sensitive, so "Bus" selects none of these icons.
        if (conveyance.transportMode.equals("bus")) {
            vehicle.setImageResource(R.drawable.ic_bus);
        } else if (conveyance.transportMode.equals("car")) {
            vehicle.setImageResource(R.drawable.ic_car);
        } else if (conveyance.transportMode.equals("auto")) {
            vehicle.setImageResource(R.drawable.ic_auto);
        } else if (conveyance.transportMode.equals("bike")) {
            vehicle.setImageResource(R.drawable.ic_bike);
        } else if (conveyance.transportMode.equals("rickshaw")) {
            vehicle.setImageResource(R.drawable.ic_rickshaw);
        } else if (conveyance.transportMode.equals("train")) {
            vehicle.setImageResource(R.drawable.ic_train);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Uses the same title lookup as getChild, so a title missing from the map fails here too.
        return this.childrenByGroup.get(this.groupTitles.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.groupTitles.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.groupTitles.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String headerText = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group, null);
        }

        TextView listHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
        listHeader.setTypeface(null, Typeface.BOLD);
        listHeader.setText(headerText);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the ExpandableListView deliver clicks on child rows.
        return true;
    }
}
