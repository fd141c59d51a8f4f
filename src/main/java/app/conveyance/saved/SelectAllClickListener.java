/*
 * Select-all button handler for the saved list. It flips every row's selected flag in the
 * adapter's list, inverts the fragment's select-all state and redraws the list. When there are no
 * rows, it shows a toast instead.
 */
package app.conveyance.saved;

import android.view.View;
import android.widget.Toast;

import com.lanretec.localconveyance.verticle.conveyances.savedconveyances.SavedConveyancesPOJO;

import java.util.List;

/**
 * Toggles the selection of every adapter item. isSelectAll true means all are selected and this
 * tap clears them.
 */
public class SelectAllClickListener implements View.OnClickListener {
    
    public final SavedConveyancesFragment fragment;
    
    public SelectAllClickListener(SavedConveyancesFragment f){
        fragment = f;
    }
    
    @Override
    public void onClick(View v) {
        // Emptiness is checked on the fragment's list, but the flags are set on the adapter's
        // list, so both must hold the same rows.
        if(SavedConveyancesFragment.getConveyances(fragment).size() != 0){
            List<SavedConveyancesPOJO> conveyances = ConveyanceAdapter.getConveyances((ConveyanceAdapter) SavedConveyancesFragment.getAdapter(fragment));
            // True means deselect it, false means select it
            for(int i = 0; i < conveyances.size(); i++){
                if(SavedConveyancesFragment.isSelectAll(fragment)){
                    conveyances.get(i).selected = false;
                }else{
                    conveyances.get(i).selected = true;
                }
            }
            // The state is inverted only after the loop, so every row in this pass reads the same
            // value.
            if(SavedConveyancesFragment.isSelectAll(fragment)){
                SavedConveyancesFragment.setSelectAll(fragment, false);
            }else{
                SavedConveyancesFragment.setSelectAll(fragment, true);
            }
            SavedConveyancesFragment.getAdapter(fragment).notifyDataSetChanged();
        }else{
            Toast.makeText(fragment.getContext(), "No item to select.",
					Toast.LENGTH_SHORT).show();
        }
    }
}
