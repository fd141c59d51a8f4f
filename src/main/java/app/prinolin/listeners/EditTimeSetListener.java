/*
 * Passes a time picked in EditActivity's TimePickerFragment on to that fragment's listener, but
 * only while the picker view is shown.
 */
package app.prinolin.listeners;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.lanretec.localconveyance.verticle.conveyances.prinolin.EditActivity;

public class EditTimeSetListener implements TimePickerDialog.OnTimeSetListener
{
    public final EditActivity.TimePickerFragment timeHandler;

    public EditTimeSetListener(final EditActivity.TimePickerFragment timeHandler) {
        this.timeHandler = timeHandler;
    }

    @Override
    public void onTimeSet(final TimePicker view, final int hourOfDay, final int minute) {
        if (view.isShown()) {
            // Hour and minute pass through unchanged, for example 14 and 30, with a fixed 0 as the
            // fourth argument.
            this.timeHandler.listener.onTimeSet(view, hourOfDay, minute, 0);
        }
    }
}
