/*
 * Handles the rating dialog's ok button. It logs the choice and opens the app's store page through
 * a market URI. It then stores the flag that makes RatingPromptTask stop offering the prompt.
 */
package com.belnelin.afternight;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.belnelin.afternight.util.AnalyticsTracker;

/** Click listener for rating dialog when ok button is clicked */
class RateDialogOkListener implements DialogInterface.OnClickListener {

	final MainActivity activity;

	RateDialogOkListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		AnalyticsTracker.trackEvent(activity.getApplicationContext(), "rate_self", "dialog", "ok");
		
		// A failure to open the store page, such as no app handling market URIs, is caught and
		// printed, so the flag below is still written.
		try {
			Uri uri = Uri.parse("market://details?id=" + activity.getApplication().getPackageName());
			Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(myAppLinkToMarket);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The never-show flag is set whether or not the store page opened.
		PreferenceManager.getDefaultSharedPreferences(activity)
			.edit()
			.putBoolean("NEVER_SHOW_RATING_DIALOG", true)
			.commit();
	}
}
