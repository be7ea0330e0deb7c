package com.belnelin.afternight.util;

import android.content.Context;

import com.google.android.gms.a.c;
import com.google.android.gms.a.d;
import com.google.android.gms.a.g;
import com.belnelin.afternight.AfterNightApplication;

/** Use analytic component to track events */
public class AnalyticsTracker {
	
	/** Start tracking for a content view */
	public static void trackScreen(Context context, String screenName) {
		// The application context is cast to AfterNightApplication, so any other Application class
		// throws ClassCastException. Events pass category, action and label in that order.
		g tracker = ((AfterNightApplication) context.getApplicationContext()).getTracker();
		tracker.a(screenName);
		tracker.a(new c().a());
	}
	
	/** Start tracking for an event */
	public static void trackEvent(Context context, String category, String action, String label) {
		((AfterNightApplication) context.getApplicationContext()).getTracker().a(
				new d()
				.a(category)
				.b(action)
				.c(label)
				.a());
	}
}
