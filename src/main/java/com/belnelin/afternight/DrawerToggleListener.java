/*
 * Forwards every drawer event to the activity's drawer toggle. On open and close it also swaps the
 * action bar title through the activity's ActionBarHelper. Opening shows the regular title, and
 * closing shows the drawer title.
 */
package com.belnelin.afternight;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

class DrawerToggleListener implements DrawerLayout.DrawerListener {

	final MainActivity activity;
	
	DrawerToggleListener (MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDrawerOpened(View drawerView) {
		activity.drawerToggle.onDrawerOpened(drawerView);
		activity.actionBarHelper.showTitle();
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		activity.drawerToggle.onDrawerClosed(drawerView);
		activity.actionBarHelper.showDrawerTitle();
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {
		activity.drawerToggle.onDrawerSlide(drawerView, slideOffset);
	}

	@Override
	public void onDrawerStateChanged(int newState) {
		activity.drawerToggle.onDrawerStateChanged(newState);
	}
}
