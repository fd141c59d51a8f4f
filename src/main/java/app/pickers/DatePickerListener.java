/*
 * Receives a date chosen on a DatePicker, with the month as the picker reports it.
 */
package app.pickers;

import android.widget.DatePicker;

public interface DatePickerListener {
	void onDateSet(DatePicker datePicker, int year, int monthOfYear,
			int dayOfMonth);
}
