/*
 * Opens the time picker for the from-time button and logs the opening. It passes picker type 1,
 * which AppUtils.saveTime stores under the from key.
 */
package com.belnelin.afternight;

import android.view.View;

import com.belnelin.afternight.util.AnalyticsTracker;

/** Open time picker when from time button is clicked */
class FromTimeClickListener implements View.OnClickListener {
	
	final MainActivity activity;
	
	FromTimeClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.pickTime(activity.autoStartFrom, 1);
		AnalyticsTracker.trackEvent(activity, "auto_start", "open_picker", "from");
	}

}
