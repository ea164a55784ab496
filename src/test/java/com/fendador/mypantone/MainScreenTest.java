package com.fendador.mypantone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** Runs the main looper until the condition holds (work on other threads posts to it). */
    static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static MyPantoneMain startMain() throws Exception {
        ActivityController<MyPantoneMain> controller = Robolectric.buildActivity(MyPantoneMain.class).setup();
        final MyPantoneMain main = controller.get();
        waitFor(() -> main.viewsReady && main.findViewById(R.id.splashView).getVisibility() != View.VISIBLE);
        return main;
    }

    @Test
    public void splashGivesWayToTheFanOnceTheDeckHasLoaded() throws Exception {
        MyPantoneMain main = startMain();
        assertEquals(0, main.mainFlipper.getDisplayedChild());
        assertEquals(ViewMode.FAN_DECK_FAN, MyPantoneMain.currentMode);
        assertTrue(DeckState.getInstance().getActivePalette().getAllColors().size() > 50);
    }
}
