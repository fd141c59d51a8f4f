/*
 * Passes a date picked in EditActivity's DatePickerFragment on to that fragment's listener, but
 * only while the picker view is shown. The zero-based month is shifted up by one on the way.
 */
package app.prinolin.listeners;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.lanretec.localconveyance.verticle.conveyances.prinolin.EditActivity;

public class EditDateSetListener implements DatePickerDialog.OnDateSetListener
{
    public final EditActivity.DatePickerFragment dateHandler;

    public EditDateSetListener(final EditActivity.DatePickerFragment dateHandler) {
        this.dateHandler = dateHandler;
    }

    @Override
    public void onDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
        if (view.isShown()) {
            // Example: 31 December arrives as monthOfYear 11 and is forwarded as month 12, day 31.
            this.dateHandler.listener.onDateSet(view, year, monthOfYear + 1, dayOfMonth);
        }
    }
}
