/*
 * Turns scheduled alarm broadcasts into filter changes: only intents with IS_ALARM set to true are
 * acted on, and the start or stop action becomes startFilter or stopFilter on the application
 * object.
 */
package com.belnelin.afternight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AlarmReceiver extends BroadcastReceiver {
    public AlarmReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("AfterNight", "AlarmReceiver: onReceive");
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        Log.i("AfterNight", "action:" + action);
        boolean isAlarm = intent.getBooleanExtra("IS_ALARM", false);
        Log.i("AfterNight", "isAlarm:" + isAlarm);
        // The notification's buttons broadcast the same action strings without this extra, so the
        // flag keeps those presses from being handled twice here.
        if (action != null && isAlarm) {
            AfterNightApplication app = (AfterNightApplication) context.getApplicationContext();
            if ("com.belnelin.afternight.ACTION_START".equals(action)) {
                Log.v("AfterNight", "before>>>> on");
                app.startFilter();
            } else if ("com.belnelin.afternight.ACTION_STOP".equals(action)) {
                Log.v("AfterNight", "before>>>> off");
                app.stopFilter();
            }
        }
    }
}
