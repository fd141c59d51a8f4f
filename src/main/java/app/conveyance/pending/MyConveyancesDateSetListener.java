/*
 * Forwards a date picked in a DatePickerDialog to the date handler's dateListener, but only while
 * the picker view is shown. The picker's zero-based month is converted to a one-based month on the
 * way.
 */
package app.conveyance.pending;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.lanretec.localconveyance.verticle.conveyances.myconveyances.MyConveyancesActivity;

public class MyConveyancesDateSetListener implements DatePickerDialog.OnDateSetListener
{
    public final MyConveyancesActivity.MyConveyancesDateHandler dateHandler;

    public MyConveyancesDateSetListener(final MyConveyancesActivity.MyConveyancesDateHandler dateHandler) {
        this.dateHandler = dateHandler;
    }

    @Override
    public void onDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
        if (view.isShown()) {
            // Example: picking 5 March gives monthOfYear 2, which is forwarded as month 3 with day
            // 5.
            this.dateHandler.dateListener.onDateSet(view, year, monthOfYear + 1, dayOfMonth);
        }
    }
}
