/*
 * Sends screen views and events to the Google Analytics tracker held by the application object.
 * Both methods cast the application context to AfterNightApplication, so they need a context from
 * this app. Each call sends one hit immediately.
 */
package com.belnelin.afternight.util;

import android.content.Context;

import com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder;
import com.google.android.gms.analytics.HitBuilders.EventBuilder;
import com.google.android.gms.analytics.Tracker;
import com.belnelin.afternight.AfterNightApplication;

/** Use analytic component to track events */
public class AnalyticsTracker {
	
	/** Start tracking for a content view */
	public static void trackScreen(Context context, String screenName) {
		// The screen name stays set on the shared tracker, so later hits sent through it carry it
		// as well.
		Tracker tracker = ((AfterNightApplication) context.getApplicationContext()).getTracker();
		tracker.setScreenName(screenName);
		tracker.send(new ScreenViewBuilder().build());
	}
	
	/** Start tracking for an event */
	public static void trackEvent(Context context, String category, String action, String label) {
		((AfterNightApplication) context.getApplicationContext()).getTracker().send(
				new EventBuilder()
				.setCategory(category)
				.setAction(action)
				.setLabel(label)
				.build());
	}
}
