/*
 * Launches the app's launcher activity the way the system would, lets the main looper run for
 * about a second, then reports every window the window manager holds. For each window root it
 * prints the text of each shown TextView and draws the root into target/start-<index>.png.
 * printTexts walks the view tree depth-first and skips any branch that is not shown.
 */
package com.fendador.mypantone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start: launches the app as Android would, in Robolectric, and shows what is on the
 * screen (the visible texts of every window, and a PNG of each window under target/).
 * Run it with: mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * isShown is false if the view or any ancestor is not visible, so returning here skips the
     * whole hidden branch; texts come out in child order, indented two spaces.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The activity class is loaded by the name in the launch intent, so the test works for
        // whatever activity the manifest marks as launcher; asSubclass throws if that class is not
        // an Activity.
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup();
        // 100 passes of idle with a 10 ms sleep give work posted from other threads about a second
        // to reach the main looper and run before the screen is read.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        for (int i = 0; i < names.length; i++) {
            View root = windows.getRootView(names[i]);
            System.out.println("Window " + i + ": " + names[i]);
            printTexts(root);
            // createBitmap rejects a zero width or height, so a window not yet laid out still gets
            // a 1x1 image.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and the target directory must already
            // exist or this throws.
            FileOutputStream png = new FileOutputStream("target/start-" + i + ".png");
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            png.close();
        }
    }
}
