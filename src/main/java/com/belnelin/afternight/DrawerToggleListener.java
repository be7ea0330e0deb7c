package com.belnelin.afternight;

import android.support.v4.widget.p;
import android.view.View;

/**
 * Forwards every drawer callback to activity.drawerToggle first, and on two of them also switches
 * the action bar title.
 */
class DrawerToggleListener implements p {

	final MainActivity activity;
	
	DrawerToggleListener (MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void a(View drawerView) {
		activity.drawerToggle.a(drawerView);
		activity.slidingMenu.showTitle();
	}

	@Override
	public void b(View drawerView) {
		activity.drawerToggle.b(drawerView);
		activity.slidingMenu.showDrawerTitle();
	}

	@Override
	public void a(View drawerView, float slideOffset) {
		activity.drawerToggle.a(drawerView, slideOffset);
	}

	@Override
	public void a(int newState) {
		activity.drawerToggle.a(newState);
	}
}
