/*
 * Passes a date chosen in the host fragment's picker on to the fragment's activity, with the month
 * changed to 1–12 first.
 */
package app.ui.addconveyance;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.lanretec.localconveyance.verticle.conveyances.addconveyances.AddConveyanceActivity;

public class DatePickerListener implements DatePickerDialog.OnDateSetListener
{
    public final AddConveyanceActivity.DatePickerFragment host;

    public DatePickerListener(AddConveyanceActivity.DatePickerFragment host)
    {
        this.host = host;
    }

    @Override
    public void onDateSet(DatePicker view,int year,int month,int day)
    {
        // month is zero-based in the picker
        if(view.isShown())
            host.activity.onDateSet(view,year,month + 1,day);
    }
}
