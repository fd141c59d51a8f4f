/*
 * Click handler for a row's checkbox, bound to one position when the row is bound. It copies the
 * checkbox's new checked state into the SavedConveyancesPOJO stored on the tag and into the
 * adapter's list entry at that position.
 */
package app.conveyance.saved;

import android.view.View;
import android.widget.CheckBox;

import com.lanretec.localconveyance.verticle.conveyances.savedconveyances.SavedConveyancesPOJO;

class ConveyanceCheckListener implements View.OnClickListener 
{


    private final int position;
    private final ConveyanceAdapter adapter;

    ConveyanceCheckListener(ConveyanceAdapter a, int p) 
    {
        adapter = a;
        position = p;
    }

    @Override
    public void onClick(View v) 
    {
        // whenever checked, change state of the selected field here.
        CheckBox checkBox = (CheckBox) v;
        ((SavedConveyancesPOJO) checkBox.getTag()).selected = checkBox.isChecked();
        ConveyanceAdapter.getConveyances(adapter).get(position).selected = checkBox.isChecked();
    }
}
