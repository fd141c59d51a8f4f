/*
 * Swaps the submit button image to its pressed drawable on ACTION_DOWN and back to normal on
 * ACTION_UP. onTouch returns false, so the event is not consumed and the button's click listener
 * still runs.
 */
package app.conveyance.saved;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.lanretec.localconveyance.R;

public class SubmitButtonTouchListener implements View.OnTouchListener {
    public final SavedConveyancesFragment fragment;

    public SubmitButtonTouchListener(SavedConveyancesFragment f){
        fragment = f;
    }
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            SavedConveyancesFragment.getSubmitButton(fragment).setImageResource(R.drawable.submit_normal);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            SavedConveyancesFragment.getSubmitButton(fragment).setImageResource(R.drawable.submit_pressed);
        }
        return false;
    }
}
