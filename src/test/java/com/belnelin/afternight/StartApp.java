/*
 * Runs the app's launcher activity and dumps its main screen. The package's launch intent names
 * the activity class, which is loaded by reflection and built with that same intent. The main
 * looper is then idled so posted work runs before print walks the decor view tree. The same tree
 * is drawn into a bitmap, and native graphics mode makes that draw produce real pixels.
 */
package com.belnelin.afternight;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host would: Robolectric makes the manifest's application and launches its
 * launcher activity, then this prints the main screen's visible views and saves it as
 * target/main-screen.png. Run by the README's start command, not by mvn test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher entry, so the activity class is not
        // hard-coded here.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Idling runs work posted during setup so the printed and drawn screen reflects it.
        shadowOf(activity.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        System.out.println(app.getClass().getSimpleName() + " started " + launcher.getSimpleName() + ":");
        print(root, "  ");

        // setup() has laid out the decor view, so its width and height size the bitmap.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            // Quality 100 is passed, and PNG output is lossless.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/main-screen.png");
    }

    private static void print(View view, String indent) {
        // An invisible view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // An entry name is looked up only for positive ids on a view with resources; other views
        // get an empty id.
        String id = view.getId() > 0 && view.getResources() != null
                ? view.getResources().getResourceEntryName(view.getId()) : "";
        String line = view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id);
        if (view instanceof CompoundButton) {
            // Switches and check boxes show their state as [on] or [off].
            line += ((CompoundButton) view).isChecked() ? " [on]" : " [off]";
        }
        if (view instanceof ProgressBar) {
            // Progress bars, the seek bar included, print as progress/max and are marked when
            // disabled.
            line += " " + ((ProgressBar) view).getProgress() + "/" + ((ProgressBar) view).getMax()
                    + (view.isEnabled() ? "" : " (disabled)");
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        // Views with neither an id, text nor progress print nothing, but their children are still
        // visited.
        if (!id.isEmpty() || view instanceof TextView || view instanceof ProgressBar) {
            System.out.println(indent + line);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // The indent is passed unchanged, so the output is a flat list in tree order.
                print(group.getChildAt(i), indent);
            }
        }
    }
}
