/*
 * Draws the filter as an overlay window: a plain View with the filter colour is added to the
 * window manager as a system overlay that ignores touches. Its brightness level is mapped to the
 * view's background alpha. The shown flag tracks whether the view is attached, and show and hide
 * update it only when the window manager call succeeds.
 */
package com.belnelin.afternight;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class ScreenDimmer {

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private View overlayView;
    private boolean shown = false;

    public ScreenDimmer(Context context, int defLevel) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // A square on the longer side covers the screen in either orientation, for example
        // 1080x1920 becomes 1920x1920.
        int screenSize = Math.max(metrics.widthPixels, metrics.heightPixels);

        windowManager = (WindowManager)context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams(screenSize, screenSize
                , WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSPARENT);
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(screenSize, screenSize);
        overlayView = new View(context);
        overlayView.setLayoutParams(params);
        overlayView.setBackgroundResource(R.color.filter_color_defualt);
        setLevel(defLevel);
    }

    public void show() {
        // Prevents adding the view twice; if addView fails, shown stays false.
        if (!shown) {
            try {
                windowManager.addView(overlayView, layoutParams);
                shown = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void hide() {
        try {
            // A failed removal is caught and leaves shown unchanged.
            windowManager.removeView(overlayView);
            shown = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isShown() {
        return shown;
    }

    public boolean setLevel(final int level) {
        int lv = level;
        if (lv > 100) {
            lv = 100;
        }

        // A higher level makes the overlay more transparent: 60 gives 40*255/100 = 102, 100 gives
        // 0, and 15 gives 216. Levels above 100 are capped first.
        int alpha = (100 - lv) * 255 / 100;
        overlayView.getBackground().setAlpha(alpha);
        overlayView.invalidate();
        return true;
    }
}
