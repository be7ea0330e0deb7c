/*
 * Handles the level seek bar. While the user drags, each value is applied to the overlay at once,
 * with a floor of 15. On release, the value is sent to FilterService so the notification shows it,
 * saved as the default, and logged to analytics.
 */
package com.belnelin.afternight;

import android.content.Intent;
import android.widget.SeekBar;
import android.widget.Toast;

import com.belnelin.afternight.util.AnalyticsTracker;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final MainActivity activity;

    SeekBarListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();

        Intent intent = new Intent(activity.getApplication(), FilterService.class);
        intent.setAction("com.belnelin.afternight.ACTION_SET_PROGRESS");
        intent.putExtra("PROGRESS", progress);
        // The service re-reads the saved level for its notification text.
        activity.startService(intent);

        // make this progress the default
        ((AfterNightApplication)activity.getApplication()).saveProgress(progress);

        AnalyticsTracker.trackEvent(activity, "main"
                , "seek"
                , String.valueOf(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            AfterNightApplication app = (AfterNightApplication)activity.getApplication();
            // Dragging to 10 sets the overlay to 15, shows "15%", moves the bar back to 15 and
            // shows a warning toast. That setProgress call fires this method again with fromUser
            // false, so nothing repeats.
            if (progress >= 15) {
                app.setLevel(progress);
                activity.showPercent(progress);
            } else {
                app.setLevel(15);
                activity.showPercent(15);
                seekBar.setProgress(15);
                Toast.makeText(activity.getApplicationContext()
                    , activity.getString(R.string.warning_min_level, 15)
                    , Toast.LENGTH_SHORT).show();
            }
        }
    }
}
