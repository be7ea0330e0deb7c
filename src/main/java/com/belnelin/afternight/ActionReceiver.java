/*
 * Turns broadcast actions into control state on the activity: start and resume enable its
 * controls, while pause and stop disable them. Any other action, or a null action, changes
 * nothing, because each check calls equals on the constant string.
 */
package com.belnelin.afternight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Handle broadcast action intent */
class ActionReceiver extends BroadcastReceiver {

	MainActivity activity;
	
	public ActionReceiver(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		if ("com.belnelin.afternight.ACTION_START".equals(action)) {
			activity.enableControls();	
		}
		else if ("com.belnelin.afternight.ACTION_PAUSE".equals(action)) {
			activity.disableControls();
		}
		else if ("com.belnelin.afternight.ACTION_RESUME".equals(action)) {
			activity.enableControls();
		}
		else if ("com.belnelin.afternight.ACTION_STOP".equals(action)) {
			activity.disableControls();
		}
	}
}
