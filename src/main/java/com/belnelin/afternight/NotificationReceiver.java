/*
 * Handles boot completion and the notification's button broadcasts. After boot it registers the
 * daily alarms again if auto start is enabled, since AlarmManager alarms do not survive a reboot.
 * Broadcasts with IS_ALARM are left to the alarm path. The rest map start and resume to
 * startFilter, pause to pauseFilter and stop to stopFilter, each followed by an analytics event.
 */
package com.belnelin.afternight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belnelin.afternight.util.AnalyticsTracker;
import com.belnelin.afternight.util.AppUtils;

public class NotificationReceiver extends BroadcastReceiver {
    public NotificationReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        AfterNightApplication app = (AfterNightApplication) context.getApplicationContext();
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            boolean isAutoStartEnabled = AppUtils.isAutoStartEnabled(context);
            if (isAutoStartEnabled) {
                app.scheduleAlarms();
            }
        }

        // alarm will also in this action, so should check isAlarm
        boolean isAlarm = intent.getBooleanExtra("IS_ALARM", false);
        // The boot broadcast carries no IS_ALARM, so it passes this check but matches none of the
        // actions below.
        if (isAlarm) {
            return;
        }

        if ("com.belnelin.afternight.ACTION_START".equals(action)) {
            app.startFilter();
            AnalyticsTracker.trackEvent(context
                    , "notification"
                    , "action"
                    , "start");
        } else if ("com.belnelin.afternight.ACTION_PAUSE".equals(action)) {
            app.pauseFilter();
            AnalyticsTracker.trackEvent(context
                    , "notification"
                    , "action"
                    , "pause");
        } else if ("com.belnelin.afternight.ACTION_RESUME".equals(action)) {
            // Resume reuses the start path: the overlay is shown again, and ACTION_START brings
            // back the running notification.
            app.startFilter();
            AnalyticsTracker.trackEvent(context
                    , "notification"
                    , "action"
                    , "resume");
        } else if ("com.belnelin.afternight.ACTION_STOP".equals(action)) {
            Log.v("AfterNight", "NotificationReceiver before>>>> off");
            app.stopFilter();
            AnalyticsTracker.trackEvent(context
                    , "notification"
                    , "action"
                    , "stop");
        }
    }
}
