/*
 * Checks the rating prompt that MainActivity may show when opened. A stored view count is set in
 * default shared preferences before each launch. With 5 earlier views the prompt appears, which is
 * the sixth view; with 4 it does not. The rate button opens the store page and sets
 * NEVER_SHOW_RATING_DIALOG, which silences later prompts, while cancel leaves the prompt on.
 */
package com.belnelin.afternight;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RatingPromptTest {

    @Before
    public void runTasksInPlace() {
        // AsyncTask work runs on the calling thread, so whatever the activity starts in a task is
        // done before the asserts.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static boolean neverShow() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean("NEVER_SHOW_RATING_DIALOG", false);
    }

    /** Opens the main screen after the given number of earlier views; returns the prompt shown. */
    private static AlertDialog openAfterViews(int views) {
        // commit() writes synchronously, so the count is stored before the activity reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("MAIN_PAGE_VIEW_COUNT", views).commit();
        // Resetting first means a null result shows that this launch showed no prompt, not a
        // leftover one.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Runs work posted to the main looper during launch so a prompt has had its chance to
        // appear.
        ShadowLooper.idleMainLooper();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void everySixthViewPromptsUntilRated() {
        // 4 earlier views make this the fifth view, so there is no prompt; 5 earlier views make it
        // the sixth, so the prompt shows.
        assertNull(openAfterViews(4));
        AlertDialog prompt = openAfterViews(5);
        assertEquals("Rate AfterNight", shadowOf(prompt).getTitle().toString());

        // In this dialog the negative button is the one that opens the store page and sets the
        // flag.
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.belnelin.afternight", store.getDataString());
        assertTrue(neverShow());
        // 11 earlier views would make the twelfth view, which otherwise prompts, so null proves
        // the flag took effect.
        assertNull(openAfterViews(11));
    }

    @Test
    public void cancelLeavesThePromptOn() {
        // The positive button here dismisses without rating, so the flag stays false and the
        // twelfth view prompts again.
        openAfterViews(5).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(neverShow());
        assertNotNull(openAfterViews(11));
    }
}
