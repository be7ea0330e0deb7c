/*
 * Passes the main switch's checked state to MainActivity's onSwitchOn or onSwitchOff, then logs an
 * analytics "toggle" event labelled on or off.
 */
package com.belnelin.afternight;

import android.widget.CompoundButton;

import com.belnelin.afternight.util.AnalyticsTracker;

class MainSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final MainActivity activity;

    MainSwitchListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // This fires for changes made in code as well as taps, so any setChecked that flips the
        // switch also starts or stops the filter.
        if (isChecked) {
            activity.onSwitchOn();
            AnalyticsTracker.trackEvent(activity
                    , "main"
                    , "toggle"
                    , "on");
        } else {
            activity.onSwitchOff();
            AnalyticsTracker.trackEvent(activity
                    , "main"
                    , "toggle"
                    , "off");
        }
    }
}
