/*
 * Starts FilterService with one action and checks the foreground notification it posts. The checks
 * cover the title with the saved level or the paused state, the fixed text and the ongoing flag.
 * They also cover the Stop and Pause/Resume buttons and the broadcasts those buttons will send,
 * plus the tap intent that opens MainActivity. notificationFor builds the service and waits for
 * the notification, and broadcastOf unwraps an action's PendingIntent.
 */
package com.belnelin.afternight;

import android.app.Notification;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FilterServiceTest {

    /** Starts FilterService with the action and waits for its handler thread's notification. */
    private static Notification notificationFor(String action) throws InterruptedException {
        // create() then startCommand with flags 0 and start id 1 delivers the intent to
        // onStartCommand, as a real start would.
        FilterService service = Robolectric.buildService(FilterService.class, new Intent(action))
                .create().startCommand(0, 1).get();
        ShadowService shadow = shadowOf(service);
        // The notification is posted from another thread, so this polls up to 500 times at 10 ms,
        // about 5 s. It returns null if nothing arrived, and the caller's asserts then fail.
        for (int i = 0; i < 500 && shadow.getLastForegroundNotification() == null; i++) {
            Thread.sleep(10);
        }
        return shadow.getLastForegroundNotification();
    }

    private static Intent broadcastOf(Notification.Action action) {
        // getSavedIntent gives the intent the PendingIntent wraps, so its action and extras can be
        // checked.
        return shadowOf(action.actionIntent).getSavedIntent();
    }

    @Test
    public void startShowsSavedLevelWithStopAndPause() throws Exception {
        ((AfterNightApplication) RuntimeEnvironment.getApplication()).saveProgress(40);
        Notification notification = notificationFor("com.belnelin.afternight.ACTION_START");

        assertEquals("AfterNight : 40%", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Tap to configure", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("Stop", notification.actions[0].title);
        assertEquals("com.belnelin.afternight.ACTION_STOP", broadcastOf(notification.actions[0]).getAction());
        // Broadcasts from the notification carry no IS_ALARM extra, which is how ReceiversTest's
        // receivers tell them apart from alarm broadcasts.
        assertFalse(broadcastOf(notification.actions[0]).hasExtra("IS_ALARM"));
        assertEquals("Pause", notification.actions[1].title);
        assertEquals("com.belnelin.afternight.ACTION_PAUSE", broadcastOf(notification.actions[1]).getAction());

        // The tap PendingIntent may wrap a stack of intents, and the last one is the activity
        // shown on top.
        Intent[] tap = shadowOf(notification.contentIntent).getSavedIntents();
        Intent main = tap[tap.length - 1];
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("NOTIFICATION", false));
    }

    @Test
    public void pausedNotificationOffersResume() throws Exception {
        // Nothing is saved here; the pause action alone sets the Paused title and swaps the second
        // button to Resume.
        Notification notification = notificationFor("com.belnelin.afternight.ACTION_PAUSE");

        assertEquals("AfterNight : Paused", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Resume", notification.actions[1].title);
        assertEquals("com.belnelin.afternight.ACTION_RESUME", broadcastOf(notification.actions[1]).getAction());
    }
}
