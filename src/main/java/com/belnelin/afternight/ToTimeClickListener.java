/*
 * Opens the time picker for the to-time button and logs the opening. It passes picker type 2,
 * which AppUtils.saveTime stores under the to key.
 */
package com.belnelin.afternight;

import android.view.View;

import com.belnelin.afternight.util.AnalyticsTracker;

/** Open time picker when to time button is clicked */
class ToTimeClickListener implements View.OnClickListener {
	
	final MainActivity activity;
	
	ToTimeClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.pickTime(activity.autoStartTo, 2);
		AnalyticsTracker.trackEvent(activity, "auto_start", "open_picker", "to");
	}

}
