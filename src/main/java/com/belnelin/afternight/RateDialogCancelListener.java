/*
 * Handles the rating dialog's cancel button by logging a cancel event only. No preference is
 * written, so RatingPromptTask can still offer the prompt on a later sixth view.
 */
package com.belnelin.afternight;

import android.content.DialogInterface;

import com.belnelin.afternight.util.AnalyticsTracker;

/** Click listener for rating dialog when cancel button is clicked */
class RateDialogCancelListener implements DialogInterface.OnClickListener {

	final MainActivity activity;

	RateDialogCancelListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		AnalyticsTracker.trackEvent(activity.getApplicationContext(), "rate_self", "dialog", "cancel");
	}
}
