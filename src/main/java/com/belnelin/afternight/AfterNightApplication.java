/*
 * Holds the app-wide screen overlay and keeps it in step with FilterService's notification.
 * startFilter shows the overlay and then sends a start action to the service; stopFilter and
 * pauseFilter hide it and send stop or pause. The brightness level is kept in default shared
 * preferences and given to the overlay when it is created. scheduleAlarms and cancelAlarms read
 * the two saved "hour:minute" times and register or cancel daily broadcasts that carry the
 * IS_ALARM extra, which AlarmReceiver acts on and NotificationReceiver ignores. An analytics
 * tracker is created lazily on first request.
 */
package com.belnelin.afternight;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;

import com.belnelin.afternight.util.AppUtils;

import java.util.Calendar;

public class AfterNightApplication extends Application {

    /**
     * The one overlay for the process; its shown flag is what isFilterActive reports, so the
     * screen's on/off state comes from here.
     */
    private ScreenDimmer dimmer;

    private com.google.android.gms.analytics.Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();

        if (dimmer == null) {
            // Built once with the saved level; later level changes reach it through setLevel, not
            // by re-reading preferences.
            dimmer = new ScreenDimmer(this, loadProgress());
        }
    }

    public void startFilter() {
        if (dimmer == null) {
            dimmer = new ScreenDimmer(this, loadProgress());
        }

        dimmer.show();

        Intent intent = new Intent(this, FilterService.class);
        intent.setAction("com.belnelin.afternight.ACTION_START");
        startService(intent);

        Log.v("AfterNight", ">>>> on");
    }

    public void stopFilter() {
        if (dimmer != null) {
            dimmer.hide();
        }

        Intent intent = new Intent(this, FilterService.class);
        intent.setAction("com.belnelin.afternight.ACTION_STOP");
        stopService(intent);

        Log.v("AfterNight", ">>>> off");
    }

    /**
     * Uses startService rather than stopService, so the service keeps running and can show its
     * paused notification.
     */
    public void pauseFilter() {
        if (dimmer != null) {
            dimmer.hide();
        }

        Intent intent = new Intent(this, FilterService.class);
        intent.setAction("com.belnelin.afternight.ACTION_PAUSE");
        startService(intent);
    }

    /**
     * Only moves the overlay; the value is not saved here, as saveProgress is called separately.
     * It returns true even when there is no overlay.
     */
    public boolean setLevel(final int level) {
        if (dimmer != null) {
            dimmer.setLevel(level);
        }

        return true;
    }

    public boolean isFilterActive() {
        return (dimmer == null) ? false : dimmer.isShown();
    }

    public void saveProgress(int progress) {
        PreferenceManager.getDefaultSharedPreferences(this)
                .edit()
                .putInt("light_progress", progress)
                .commit();
    }

    /**
     * Falls back to 60 when nothing has been saved yet.
     */
    public int loadProgress() {
        return PreferenceManager.getDefaultSharedPreferences(this)
                .getInt("light_progress", 60);
    }

    /**
     * Synchronized so that concurrent first callers still end up sharing one tracker.
     */
    public synchronized com.google.android.gms.analytics.Tracker getTracker() {
        if (tracker == null) {
            com.google.android.gms.analytics.GoogleAnalytics analytics =
                    com.google.android.gms.analytics.GoogleAnalytics.getInstance(this);
            tracker = analytics.newTracker(getString(R.string.ga_trackingId));
        }
        return tracker;
    }



    /**
     * Slot 1 holds the start time and slot 2 the stop time; "21:30" splits into hour 21 and minute
     * 30, and a string without a colon throws.
     */
    public void scheduleAlarms() {
        String startTime = AppUtils.loadTime(this, 1);
        String stopTime = AppUtils.loadTime(this, 2);
        String[] from = startTime.split(":");
        setAlarm(true, "com.belnelin.afternight.ACTION_START", Integer.valueOf(from[0]), Integer.valueOf(from[1]));

        String[] to = stopTime.split(":");
        setAlarm(true, "com.belnelin.afternight.ACTION_STOP", Integer.valueOf(to[0]), Integer.valueOf(to[1]));
    }

    /**
     * Cancelling rebuilds the same two broadcasts; the times only feed the calendar math, since
     * the alarm is found by its intent.
     */
    public void cancelAlarms() {
        String startTime = AppUtils.loadTime(this, 1);
        String stopTime = AppUtils.loadTime(this, 2);
        String[] from = startTime.split(":");
        setAlarm(false, "com.belnelin.afternight.ACTION_START", Integer.valueOf(from[0]), Integer.valueOf(from[1]));

        String[] to = stopTime.split(":");
        setAlarm(false, "com.belnelin.afternight.ACTION_STOP", Integer.valueOf(to[0]), Integer.valueOf(to[1]));
    }

    public void setAlarm(boolean on, String action, int hour, int minute) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("IS_ALARM", true);
        // The alarm is matched by its intent's action (extras are not compared), so start and stop
        // get separate alarms under request code 0, and cancel finds each one again.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // A time that has already passed today first fires tomorrow, then daily; at 22:00,
        // picking 20:00 waits until 20:00 the next day.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (on) {
            // Repeats every INTERVAL_DAY from the first trigger time and may wake the device.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis()
                    , AlarmManager.INTERVAL_DAY, pendingIntent);
        } else {
            alarmManager.cancel(pendingIntent);
        }
    }
}
