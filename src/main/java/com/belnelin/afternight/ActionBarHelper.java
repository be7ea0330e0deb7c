package com.belnelin.afternight;

import android.support.v7.app.ActionBar;

/**
 * Abstracts operations on the action bar.
 */
class ActionBarHelper {
	
	final MainActivity activity;
	private final ActionBar actionBar;
	
	private CharSequence title;
	private CharSequence drawerTitle;
	
	ActionBarHelper(MainActivity activity) {
		this.activity = activity;
		this.actionBar = activity.getSupportActionBar();
	}

	/** Set up this helper when activity is created */
	public void setup() {
		this.actionBar.setDisplayHomeAsUpEnabled(true);

		this.actionBar.setDisplayShowHomeEnabled(false);
		// Both titles start as the activity title, so showTitle and showDrawerTitle show the same
		// text until one changes.
		this.title = drawerTitle = activity.getTitle();
	}

	public void showDrawerTitle() {
		actionBar.setTitle(drawerTitle);
	}
	
	public void showTitle() {
		actionBar.setTitle(title);
	}
}
