/*
 * Drives MainActivity to check the main screen. On start it shows the saved level, the times and
 * the menus. The switch adds the dimming overlay and starts or stops FilterService, and the seek
 * bar sets the overlay's alpha and saves the level on release. Auto start times create daily
 * alarms, and the drawer, feedback, about and share entries are also covered. launch gives each
 * test a fresh activity. overlays and alarms read the shadow window and alarm managers, and
 * ReceiversTest reuses them with START and STOP.
 */
package com.belnelin.afternight;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belnelin.afternight.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * These action strings also label the alarms returned by alarms.
     */
    static final String START = "com.belnelin.afternight.ACTION_START";
    static final String STOP = "com.belnelin.afternight.ACTION_STOP";

    /**
     * Cast so tests can call the application's saveProgress and loadProgress.
     */
    private final AfterNightApplication app = (AfterNightApplication) RuntimeEnvironment.getApplication();
    private MainActivity activity;
    private SwitchCompat switcher;
    private SeekBar seekBar;

    @Before
    public void launch() {
        // setup() runs create, start and resume, so views exist and their listeners are set before
        // each test.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        switcher = activity.findViewById(R.id.switcher);
        seekBar = activity.findViewById(R.id.seekBar);
    }

    private String text(int id) {
        // Used for plain views and for the share menu item's view alike.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The overlays that ScreenDimmer has added to the window manager. */
    static List<View> overlays(Context context) {
        // Only views added with TYPE_SYSTEM_OVERLAY count, so other windows in the shadow window
        // manager are left out.
        List<View> overlays = new ArrayList<>();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type
                    == WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY) {
                overlays.add(view);
            }
        }
        return overlays;
    }

    /** The daily alarms by action, with the hour and minute they fire at; none is already due. */
    static List<String> alarms(Context context) {
        // Labels use unpadded hour and minute, so 00:00 becomes "0:0" and 07:05 becomes "7:5".
        List<String> alarms = new ArrayList<>();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // The default time zone is used so the hour matches the local time picked in the
            // dialog.
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.triggerAtTime);
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
            long now = System.currentTimeMillis();
            // The next trigger must be at or after now and at most one day ahead.
            assertTrue(alarm.triggerAtTime >= now && alarm.triggerAtTime <= now + AlarmManager.INTERVAL_DAY);
            assertTrue(intent.getBooleanExtra("IS_ALARM", false));
            alarms.add(intent.getAction() + "@" + at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE));
        }
        // Natural order makes the result independent of scheduling order, and "ACTION_START" sorts
        // before "ACTION_STOP" because 'A' comes before 'O'.
        alarms.sort(null);
        return alarms;
    }

    @Test
    public void startShowsSavedStateAndMenus() {
        assertEquals("AfterNight", activity.getSupportActionBar().getTitle());
        assertEquals("Share", text(R.id.action_share));
        assertFalse(switcher.isChecked());
        assertFalse(seekBar.isEnabled());
        // 60 is the level shown before any level has been saved.
        assertEquals(60, seekBar.getProgress());
        assertEquals("60%", text(R.id.percent));
        assertFalse(((CheckBox) activity.findViewById(R.id.auto_start_check)).isChecked());
        assertEquals("00:00", text(R.id.auto_start_from));
        assertEquals("00:00", text(R.id.auto_start_to));
        ListView drawerList = activity.findViewById(R.id.start_drawer);
        assertEquals("Feedback", drawerList.getAdapter().getItem(0));
        assertEquals("About", drawerList.getAdapter().getItem(1));
    }

    @Test
    public void adBannerLoadsAnAdRequest() {
        boolean requested = false;
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("Ads")) {
            // The ad request is detected by the ad library's log line, not by a rendered ad; |=
            // lets any matching entry count.
            requested |= log.msg.equals("Starting ad request.");
        }
        assertTrue(requested);
    }

    @Test
    public void switchShowsOverlayAndStartsServiceThenStops() {
        switcher.performClick();
        assertEquals(1, overlays(app).size());
        assertTrue(seekBar.isEnabled());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(START, started.getAction());
        assertEquals(FilterService.class.getName(), started.getComponent().getClassName());

        switcher.performClick();
        assertTrue(overlays(app).isEmpty());
        assertFalse(seekBar.isEnabled());
        assertEquals(FilterService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void dragSetsAlphaAndPercentAndReleaseSavesLevel() {
        switcher.performClick();
        // Earlier starts are cleared so the next started service is the one sent on release.
        shadowOf(app).clearStartedServices();
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        seekBar.setProgress(40);
        // The listener is called directly with fromUser true, as a drag would, because setProgress
        // alone reports a change that is not from the user.
        listener.onProgressChanged(seekBar, 40, true);
        assertEquals("40%", text(R.id.percent));
        // Alpha is (100 - level) * 255 / 100 in integers, so 40% gives 60 * 255 / 100 = 153.
        assertEquals((100 - 40) * 255 / 100, overlays(app).get(0).getBackground().getAlpha());
        // A drag does not save; the stored level stays at 60 until release.
        assertEquals(60, app.loadProgress());

        listener.onStopTrackingTouch(seekBar);
        // On release the level is saved and sent to FilterService as ACTION_SET_PROGRESS with a
        // PROGRESS extra.
        assertEquals(40, app.loadProgress());
        Intent update = shadowOf(app).getNextStartedService();
        assertEquals("com.belnelin.afternight.ACTION_SET_PROGRESS", update.getAction());
        assertEquals(40, update.getIntExtra("PROGRESS", 0));
    }

    @Test
    public void dragBelowFifteenSnapsBackWithWarning() {
        switcher.performClick();
        seekBar.setProgress(5);
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 5, true);
        // Below 15 the bar snaps back to 15, so alpha is 85 * 255 / 100 = 21675 / 100, truncated
        // to 216.
        assertEquals(15, seekBar.getProgress());
        assertEquals("15%", text(R.id.percent));
        assertEquals(216, overlays(app).get(0).getBackground().getAlpha());
        assertEquals("The level cannot go below 15%", ShadowToast.getTextOfLatestToast());
    }

    private void pickTime(int buttonId, int hour, int minute) {
        // Clicks the time field, takes the dialog it opened, sets the time and presses OK, so
        // onTimeSet runs as it would for a user.
        activity.findViewById(buttonId).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(picker).getIs24HourView());
        picker.updateTime(hour, minute);
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void autoStartSavesTimesAndSetsDailyAlarmsUntilUnchecked() {
        pickTime(R.id.auto_start_from, 22, 30);
        assertEquals("22:30", text(R.id.auto_start_from));
        // auto start is off: the picked time is only shown
        assertEquals("00:00", AppUtils.loadTime(app, 1));
        assertTrue(alarms(app).isEmpty());

        CheckBox check = activity.findViewById(R.id.auto_start_check);
        // Checking the box saves both shown times, the picked 22:30 and the untouched 00:00, and
        // schedules a start and a stop alarm.
        check.performClick();
        assertTrue(AppUtils.isAutoStartEnabled(app));
        assertEquals("22:30", AppUtils.loadTime(app, 1));
        assertEquals("00:00", AppUtils.loadTime(app, 2));
        assertEquals(List.of(START + "@22:30", STOP + "@0:0"), alarms(app));

        // Unchecking turns the flag off and cancels both alarms.
        check.performClick();
        assertFalse(AppUtils.isAutoStartEnabled(app));
        assertTrue(alarms(app).isEmpty());
    }

    @Test
    public void pickedTimeWhileAutoStartIsOnIsPaddedSavedAndRescheduled() {
        // With auto start already on, a picked time is saved and the alarms are rescheduled at
        // once.
        activity.findViewById(R.id.auto_start_check).performClick();
        pickTime(R.id.auto_start_to, 7, 5);
        // The display pads to two digits: 7 and 5 become "07:05".
        assertEquals("07:05", text(R.id.auto_start_to));
        assertEquals("07:05", AppUtils.loadTime(app, 2));
        // Still exactly one alarm of each kind, so rescheduling replaces the old stop alarm
        // instead of adding another.
        assertEquals(List.of(START + "@0:0", STOP + "@7:5"), alarms(app));
    }

    @Test
    public void homeOpensDrawerAndBackClosesIt() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        // true shows the key was handled by the activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    private static void settle(DrawerLayout drawer) {
        // Advances the main looper 50 times by 20 ms, 1 s in all, and calls computeScroll each
        // step so the drawer's slide reaches its end before isDrawerOpen is read.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

    @Test
    public void drawerFeedbackMailsSupportAndAboutShowsVersion() {
        ListView drawerList = activity.findViewById(R.id.start_drawer);
        // The first drawer item opens a chooser that wraps a SENDTO mail intent; the address is
        // the mailto URI's scheme-specific part.
        shadowOf(drawerList).performItemClick(0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("support@mail.example", mail.getData().getSchemeSpecificPart());
        assertEquals("AfterNight-Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // The second item shows an alert whose message carries the app's version.
        shadowOf(drawerList).performItemClick(1);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("AfterNight version 1.1", shadowOf(about).getMessage().toString());
    }

    @Test
    public void shareSendsTextAndApk() {
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The share text is the share_text string formatted with the package name.
        assertEquals(app.getString(R.string.share_text, app.getPackageName()),
                share.getStringExtra(Intent.EXTRA_TEXT));
        // The stream is a file URI pointing at the installed APK's sourceDir.
        assertEquals(Uri.parse("file://" + app.getApplicationInfo().sourceDir),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
        // Nothing else was started, so the share is a single ACTION_SEND with no second activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
