/*
 * Reacts to the auto-start switch by persisting its state and reporting it to analytics. Turning
 * it on saves both time fields shown on the activity and restarts the schedule, while turning it
 * off only cancels it.
 */
package com.belnelin.afternight;

import android.widget.CompoundButton;

import com.belnelin.afternight.util.AnalyticsTracker;
import com.belnelin.afternight.util.AppUtils;

class AutoStartSwitchListener implements CompoundButton.OnCheckedChangeListener {

	final MainActivity activity;

	AutoStartSwitchListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// Cancels any existing schedule before the new times are saved, then starts one from
			// the saved values.
			activity.cancelAutoSchedule();
			String fromTime = activity.autoStartFrom.getText().toString();
			String toTime = activity.autoStartTo.getText().toString();
			// Type 1 stores the from time and type 2 the to time, matching the keys chosen in
			// AppUtils.saveTime.
			AppUtils.saveTime(activity, 1,  fromTime);
			AppUtils.saveTime(activity, 2,  toTime);
			activity.startAutoSchedule();
		}
		else {
			activity.cancelAutoSchedule();
		}
		
		AppUtils.saveAutoStartEnabled(activity, isChecked);
		AnalyticsTracker.trackEvent(activity, "auto_start", "check", isChecked?"yes":"no");
	}
}
