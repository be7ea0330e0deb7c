/*
 * Takes the time chosen in the picker, formats it as two-digit hours and minutes, and shows it on
 * the button the picker was opened for. The time is saved and the schedule restarted only while
 * auto-start is checked. Otherwise, the time stays on the button until the switch listener reads
 * and saves it.
 */
package com.belnelin.afternight;

import android.app.TimePickerDialog;
import android.widget.Button;
import android.widget.TimePicker;

import com.belnelin.afternight.util.AnalyticsTracker;
import com.belnelin.afternight.util.AppUtils;

/** Save time when user selects a time */
class TimeSetListener implements  TimePickerDialog.OnTimeSetListener {
	
	final MainActivity activity;
	final Button button;
	final int pickerType;
	
	TimeSetListener(MainActivity activity, Button button, int pickerType) {
		this.activity = activity;
		this.button = button;
		this.pickerType = pickerType;
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// For example, hour 7 and minute 5 give "07:05".
		String time = AppUtils.formatTwoDigits(hourOfDay) + ":" + AppUtils.formatTwoDigits(minute);
		button.setText(time);
		
		// If already set, cancel the old schedule and start new one
		if (activity.autoStartCheck.isChecked()) {
			activity.cancelAutoSchedule();
			AppUtils.saveTime(activity, pickerType, time);
			activity.startAutoSchedule();
		}
		
		// Type 1 is logged as from, and any other type as to.
		AnalyticsTracker.trackEvent(activity, "auto_start", pickerType == 1? "from" : "to", time);
	}
}
