/*
 * Runs as a started service whose job is to keep a foreground notification matching the filter's
 * state. Each start request is queued to a ServiceHandler on a private HandlerThread, which calls
 * handleIntent off the main thread. handleIntent maps the action to a running or paused
 * notification, or drops the foreground notification for stop. The notification opens MainActivity
 * when tapped, and it has stop and pause/resume buttons that broadcast the same action strings.
 */
package com.belnelin.afternight;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;

public class FilterService extends Service {

    /**
     * Only used to name the worker thread.
     */
    private String name;
    private volatile Looper looper;
    /**
     * Both are set in onCreate, before any start request can reach onStart.
     */
    private volatile ServiceHandler handler;

    public FilterService() {
        this("FilterService");
    }

    public FilterService(String name) {
        this.name = name;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        HandlerThread thread = new HandlerThread("Service[" + name+ "]");
        thread.start();

        looper = thread.getLooper();
        handler = new ServiceHandler(this, looper);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Drops a request that is still queued, so only the newest one is handled; a start quickly
        // followed by a pause handles just the pause.
        if (handler.hasMessages(0)) {
            handler.removeMessages(0);
        }

        Message msg = handler.obtainMessage();
        msg.what = 0;
        msg.arg1 = startId;
        msg.obj = intent;
        handler.sendMessage(msg);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onStart(intent, startId);
        // The system may restart a sticky service with a null intent, which handleIntent ignores.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Removes the notification and quits the looper, which ends the worker thread.
        stopForeground(true);
        looper.quit();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    protected void handleIntent(Intent intent) {
        // a sticky restart delivers no intent
        String action = intent == null ? null : intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }

        if ("com.belnelin.afternight.ACTION_START".equals(action)) {
            showNotification(false);

        } else if ("com.belnelin.afternight.ACTION_STOP".equals(action)) {
            // Only leaves the foreground state; the service itself ends through stopService in
            // stopFilter.
            stopForeground(true);
        } else if ("com.belnelin.afternight.ACTION_PAUSE".equals(action)) {
            showNotification(true);
        } else if ("com.belnelin.afternight.ACTION_RESUME".equals(action)) {
            showNotification(false);
        } else if ("com.belnelin.afternight.ACTION_SET_PROGRESS".equals(action)) {
            // Re-shows the notification so its percentage updates; the number comes from saved
            // preferences, not from the PROGRESS extra.
            showNotification(false);
        }
    }

    private void showNotification(boolean isPause) {
        int progress = ((AfterNightApplication) getApplication()).loadProgress();

        // get the notification ready
        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        String appName = getString(R.string.app_name) + " : ";
        // For example "AppName : 60%" while running, or the paused text in place of the
        // percentage.
        String content = appName + (isPause ? getString(R.string.paused) : (progress + "%"));
        String secondLineText = getString(R.string.tap_to_config);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
            .setLargeIcon(largeIcon)
            .setSmallIcon(R.drawable.notif_icon)
            .setContentTitle(content)
            .setContentText(secondLineText);
            notificationBuilder.setPriority(Integer.MAX_VALUE);
            // Ongoing, so the user cannot swipe it away while the filter runs.
            notificationBuilder.setOngoing(true);

            // 起一个启动App的intent加入通知中
            Intent mainIntent = new Intent(this, MainActivity.class);
            // MainActivity checks this extra to log an analytics event for opens that come from
            // the notification.
            mainIntent.putExtra("NOTIFICATION", true);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            // Adds the declared parent activities, so Back from the opened screen follows them.
            stackBuilder.addParentStack(MainActivity.class);
            stackBuilder.addNextIntent(mainIntent);
            PendingIntent mainPendingIntent = stackBuilder.getPendingIntent(
                    0, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.setContentIntent(mainPendingIntent);

            // 添加关闭操作
            Intent stopIntent = new Intent();
            stopIntent.setAction("com.belnelin.afternight.ACTION_STOP");
            // the second parameter will effect the original pending intent with same action
            PendingIntent stopPendingIntent = PendingIntent.getBroadcast(getApplicationContext(),
                    1, stopIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            // The stop and pause buttons share request code 1 but have different actions, so they
            // stay separate PendingIntents.
            notificationBuilder.addAction(R.drawable.notif_stop, getString(R.string.stop)
                    , stopPendingIntent);

            // 添加暂停按钮的操作
            Intent pauseIntent = new Intent();
            // A paused notification offers resume and a running one offers pause; neither
            // broadcast carries IS_ALARM.
            pauseIntent.setAction(isPause ? "com.belnelin.afternight.ACTION_RESUME" : "com.belnelin.afternight.ACTION_PAUSE");
            PendingIntent pausePendingIntent = PendingIntent.getBroadcast(getApplicationContext(),
                    1, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.addAction(isPause ? R.drawable.notif_resume : R.drawable.notif_pause,
                    getString(isPause ? R.string.resume : R.string.pause)
                    , pausePendingIntent);

            // set the id to a const, make this notification more special, just one
            startForeground(-111111, notificationBuilder.build());
    }
}
