/*
 * Submit button handler: it records on the fragment which rows of the adapter's list are selected,
 * then starts the fragment's LcIdFetchTask if any are.
 */
package app.conveyance.saved;

import android.view.View;
import android.widget.Toast;

import com.lanretec.localconveyance.verticle.conveyances.savedconveyances.SavedConveyancesPOJO;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the checked items and starts LcIdFetchTask. If none are checked, it shows a toast.
 */
public class SubmitClickListener implements View.OnClickListener {
    public final SavedConveyancesFragment fragment;

    public SubmitClickListener(SavedConveyancesFragment f){
        fragment = f;
    }

    @Override
    public void onClick(View view) {
        boolean selected = false;
        List<SavedConveyancesPOJO> conveyances = ConveyanceAdapter.getConveyances((ConveyanceAdapter) SavedConveyancesFragment.getAdapter(fragment));
        // The setters return the new objects, so these locals are the same array and list the
        // fragment holds. selectedPositions keeps each selected index and -1 elsewhere, so flags
        // true, false, true give {0, -1, 2}.
        int[] selectedPositions = SavedConveyancesFragment.setSelectedPositions(fragment, new int[conveyances.size()]);
        List<SavedConveyancesPOJO> selectedConveyances =
                SavedConveyancesFragment.setSelectedConveyances(fragment, new ArrayList<SavedConveyancesPOJO>());
        // Sized from the fragment's list but indexed by adapter position, so both lists must have
        // the same length. Slots for unselected rows stay null.
        SavedConveyancesFragment.setConveyanceArray(fragment, new SavedConveyancesPOJO[SavedConveyancesFragment.getConveyances(fragment).size()]);
        int pos = 0;

        for(SavedConveyancesPOJO c: conveyances){
            if(c.selected){
                selectedConveyances.add(c);
                selectedPositions[pos] = pos;
                SavedConveyancesFragment.getConveyanceArray(fragment)[pos] = conveyances.get(pos);
                selected = true;
            }else{
                selectedPositions[pos] = -1;
            }
            pos++;
        }
        // LcIdFetchTask is an inner class of the fragment, so it is created with fragment.new.
        if(selected)
            fragment.new LcIdFetchTask().execute();
        else
            Toast.makeText(fragment.getContext(), "Select atleast one record to submit.",
					Toast.LENGTH_SHORT).show();
    }
}
