package app.ui.addconveyance;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.lanretec.localconveyance.verticle.conveyances.addconveyances.AddConveyanceActivity;

public class TimePickerListener implements TimePickerDialog.OnTimeSetListener
{
    public final AddConveyanceActivity.TimePickerFragment host;

    public TimePickerListener(AddConveyanceActivity.TimePickerFragment host)
    {
        this.host = host;
    }

    @Override
    public void onTimeSet(TimePicker timePicker,int hourOfDay,int minute)
    {
        // onTimeSet gets hour (0–23) and minute in the first two number slots and 0 in the third.
        if(timePicker.isShown())
            host.activity.onTimeSet(timePicker,hourOfDay,minute,0);
    }
}
