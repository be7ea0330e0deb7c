/*
 * Sends broadcasts to the app's receivers and checks the overlay and FilterService afterwards.
 * Notification actions start, pause, resume and stop the filter, alarms start and stop it, and an
 * open MainActivity follows these changes. Each receiver ignores the other's broadcasts, which are
 * told apart by IS_ALARM, and boot recreates the daily alarms only when auto start is on. send
 * delivers a broadcast and idles the main looper, and nextServiceCommand takes one service start
 * or stop at a time from the shadow application.
 */
package com.belnelin.afternight;

import android.content.Intent;
import android.support.v7.widget.SwitchCompat;

import com.belnelin.afternight.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static com.belnelin.afternight.MainActivityTest.START;
import static com.belnelin.afternight.MainActivityTest.STOP;
import static com.belnelin.afternight.MainActivityTest.alarms;
import static com.belnelin.afternight.MainActivityTest.overlays;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    private final AfterNightApplication app = (AfterNightApplication) RuntimeEnvironment.getApplication();

    private void send(String action, boolean isAlarm) {
        Intent intent = new Intent(action);
        // The extra is added only for alarm broadcasts, matching notification broadcasts, which
        // carry none.
        if (isAlarm) {
            intent.putExtra("IS_ALARM", true);
        }
        app.sendBroadcast(intent);
        // Idling lets the receivers run before the asserts.
        ShadowLooper.idleMainLooper();
    }

    /** The action of the next command sent to FilterService, or "stopped". */
    private String nextServiceCommand() {
        // Starts are checked before stops, and null means neither remains, so a following null
        // shows exactly one command was sent.
        Intent started = shadowOf(app).getNextStartedService();
        if (started != null) {
            return started.getAction();
        }
        return shadowOf(app).getNextStoppedService() != null ? "stopped" : null;
    }

    @Test
    public void notificationActionsStartPauseResumeAndStop() {
        send(START, false);
        assertEquals(1, overlays(app).size());
        assertEquals(START, nextServiceCommand());

        // Pause removes the overlay and sends FilterService a PAUSE command instead of stopping
        // it.
        send("com.belnelin.afternight.ACTION_PAUSE", false);
        assertTrue(overlays(app).isEmpty());
        assertEquals("com.belnelin.afternight.ACTION_PAUSE", nextServiceCommand());

        // Resume adds the overlay back and starts the service with the START action again.
        send("com.belnelin.afternight.ACTION_RESUME", false);
        assertEquals(1, overlays(app).size());
        assertEquals(START, nextServiceCommand());

        send(STOP, false);
        assertTrue(overlays(app).isEmpty());
        // Stop ends the service, and the null that follows shows nothing else was started or
        // stopped.
        assertEquals("stopped", nextServiceCommand());
        assertNull(nextServiceCommand());
    }

    @Test
    public void openMainScreenFollowsNotificationActions() {
        // The activity is open before the broadcasts, so its switch and seek bar must change in
        // response to them.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SwitchCompat switcher = activity.findViewById(R.id.switcher);

        send(START, false);
        assertTrue(switcher.isChecked());
        assertTrue(activity.findViewById(R.id.seekBar).isEnabled());

        send(STOP, false);
        assertFalse(switcher.isChecked());
        assertFalse(activity.findViewById(R.id.seekBar).isEnabled());
    }

    @Test
    public void alarmsStartAndStopTheFilterOnce() {
        send(START, true);
        assertEquals(1, overlays(app).size());
        assertEquals(START, nextServiceCommand());
        // The null shows a single start, so the alarm broadcast was handled only once.
        assertNull(nextServiceCommand());

        send(STOP, true);
        assertTrue(overlays(app).isEmpty());
        assertEquals("stopped", nextServiceCommand());
        assertNull(nextServiceCommand());
    }

    @Test
    public void eachReceiverLeavesTheOthersBroadcasts() {
        // onReceive is called directly, bypassing intent filters, so only each receiver's own
        // check is tested. NotificationReceiver is given an IS_ALARM broadcast and AlarmReceiver
        // one without, and neither may act.
        new NotificationReceiver().onReceive(app, new Intent(START).putExtra("IS_ALARM", true));
        new AlarmReceiver().onReceive(app, new Intent(START));
        assertTrue(overlays(app).isEmpty());
        assertNull(nextServiceCommand());
    }

    @Test
    public void bootSetsAlarmsAgainOnlyWhenAutoStartIsOn() {
        // Times are saved while auto start is still off, so the first boot must schedule nothing.
        AppUtils.saveTime(app, 1, "21:45");
        AppUtils.saveTime(app, 2, "06:30");
        send(Intent.ACTION_BOOT_COMPLETED, false);
        assertTrue(alarms(app).isEmpty());

        AppUtils.saveAutoStartEnabled(app, true);
        send(Intent.ACTION_BOOT_COMPLETED, false);
        // The stop alarm reads "6:30" because alarms does not pad the hour.
        assertEquals(List.of(START + "@21:45", STOP + "@6:30"), alarms(app));
    }
}
