/*
 * Receives a chosen time that also carries seconds, which TimePicker itself does not report.
 */
package app.pickers;

import android.widget.TimePicker;

public interface TimePickerListener {
	void onTimeSet(TimePicker timePicker, int hourOfDay, int minute, int seconds);
}
