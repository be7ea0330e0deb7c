package com.belnelin.afternight;

import android.support.v7.app.a;

/**
 * Abstracts operations on the action bar.
 */
class ActionBarHelper {
	
	final MainActivity activity;
	private final a actionBar;
	
	private CharSequence title;
	private CharSequence drawerTitle;
	
	ActionBarHelper(MainActivity activity) {
		this.activity = activity;
		this.actionBar = activity.f();
	}

	/** Set up this helper when activity is created */
	public void setup() {
		this.actionBar.b(true);

		this.actionBar.a(false);
		// Both titles start as the activity title, so showTitle and showDrawerTitle show the same
		// text until one changes.
		this.title = drawerTitle = activity.getTitle();
	}

	public void showDrawerTitle() {
		actionBar.a(drawerTitle);
	}
	
	public void showTitle() {
		actionBar.a(title);
	}
}
