package com.belnelin.afternight;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

/**
 * Decides in the background whether to offer the rating dialog, then acts on the answer on the
 * main thread through the activity. Each run also counts one main page view in default shared
 * preferences.
 */
class RatingPromptTask extends AsyncTask<Void, Void, Boolean> {
	
	final MainActivity activity;
	
	RatingPromptTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return shouldPromptRating(params);
	}
	
	@Override
	protected void onPostExecute(Boolean shouldPromptRating) {
		handleRatingResult(shouldPromptRating);
	}
	
	/** Determine whether the rating dialog should be shown */
	protected Boolean shouldPromptRating(Void... params) {
		// The counter is incremented and committed before the check, so every execution counts as
		// one view, even when no dialog follows.
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);
		int mainPageViewCount = sharedPref.getInt("MAIN_PAGE_VIEW_COUNT", 0);
		mainPageViewCount++;
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putInt("MAIN_PAGE_VIEW_COUNT", mainPageViewCount);
		editor.commit();

		// The prompt is due on each sixth view unless the never-show flag was set. For example,
		// counts 6 and 12 return true, and count 7 returns false.
		return !sharedPref.getBoolean("NEVER_SHOW_RATING_DIALOG", false) && mainPageViewCount % 6 == 0;
	}
	
	/** Act on rating result */
	protected void handleRatingResult(Boolean shouldPromptRating) {
		if (shouldPromptRating) {
			activity.showRateDialog();
		}
	}
}
