/*
 * Checks that opening the main screen and tapping share end up as stored analytics hits. The test
 * grants network permissions, launches MainActivity and clicks the share item. It then polls the
 * tracker's on-device database through storedHits until both a screen view and an event appear.
 * stored then checks each expected hit by its exact parameters.
 */
package com.belnelin.afternight;

import android.Manifest;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /** The hits that the real GA tracker has stored for dispatch. */
    private static String storedHits() {
        // No database file means nothing has been stored yet, and the empty result makes the
        // polling loop try again.
        File db = RuntimeEnvironment.getApplication().getDatabasePath("google_analytics_v4.db");
        if (!db.exists()) {
            return "";
        }
        StringBuilder hits = new StringBuilder();
        try (SQLiteDatabase database = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = database.rawQuery("SELECT hit_string FROM hits2", null)) {
            while (cursor.moveToNext()) {
                // Hits are joined one per line so stored can split them back apart.
                hits.append(cursor.getString(0)).append('\n');
            }
        }
        return hits.toString();
    }

    private static boolean stored(String hits, String... parameters) {
        for (String hit : hits.split("\n")) {
            // A hit matches when its &-separated pairs include every expected key=value pair, in
            // any order; whole pairs are compared with equals, so "cd=main" would not match
            // "cd=mainx".
            if (Arrays.asList(hit.split("&")).containsAll(Arrays.asList(parameters))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void screenViewsAndEventsReachTheTracker() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.action_share);

        String hits = "";
        // Hits are stored off the main thread, so this polls up to 100 times at 100 ms, about 10
        // s. Each pass idles the main looper, and the loop stops once both hit types are present.
        for (int i = 0; i < 100 && !(hits.contains("t=screenview") && hits.contains("t=event")); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            hits = storedHits();
        }
        // The stored hits are the failure message, so a failing assert shows what actually reached
        // the database.
        assertTrue(hits, stored(hits, "t=screenview", "cd=main", "tid=UA-00000000-1"));
        assertTrue(hits, stored(hits, "t=event", "ec=menu", "ea=share", "el=com.belnelin.afternight"));
    }
}
