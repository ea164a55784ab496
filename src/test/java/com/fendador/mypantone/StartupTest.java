/*
 * Drives StartupActivity through its start: a licence agreement dialog, then the licence check,
 * which either shows an "Application not licensed" dialog or, through onLicenseAllowed, starts
 * MyPantoneMain. Dialogs are read back through ShadowAlertDialog's latest dialog, and each click
 * idles the main looper so the handlers it posts have run before anything is asserted.
 * MainScreenTest.waitFor polls for results that arrive later, such as the licence answer or a
 * reloaded deck. The last test forces SDK_INT to 23 and calibrates a weak-red display through
 * ColorManagementTest, then checks the deck and a picked image come out redder, and that later
 * calibrations reach the app through the deck selection and on resume. restoreSdk runs after every
 * test and undoes the SDK and handler changes.
 */
package com.fendador.mypantone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.fendador.mobiledisplaysdk.profilemanager.ColorManagementTest;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    private static String title(AlertDialog dialog) {
        return shadowOf(dialog).getTitle().toString();
    }

    /**
     * Without the idle, dialogs or finish calls that the click posts would not have happened yet
     * when the caller asserts.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void freshStartShowsTheLicenceAgreementThenTheUnlicensedDialog() throws Exception {
        // setup takes the activity through create, start and resume, which is enough for the
        // agreement dialog to be showing.
        StartupActivity activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
        AlertDialog eula = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Licence agreement", title(eula));
        assertTrue(((TextView) eula.findViewById(android.R.id.message)).getText().toString().contains("placeholder"));

        click(eula, DialogInterface.BUTTON_POSITIVE);
        // The licence answer arrives later, so the test waits until a different dialog has
        // replaced the agreement instead of reading the latest dialog at once.
        MainScreenTest.waitFor(() -> ShadowAlertDialog.getLatestDialog() != eula);
        AlertDialog unlicensed = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Application not licensed", title(unlicensed));

        click(unlicensed, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());

        // Accepted once, the agreement is not shown again: the licence check comes straight away
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(StartupActivity.class).setup();
        // reset cleared the latest dialog, so any non-null dialog here was shown by the new
        // activity.
        MainScreenTest.waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
        assertEquals("Application not licensed", title((AlertDialog) ShadowAlertDialog.getLatestDialog()));
    }

    @Test
    public void refusingTheAgreementCloses() {
        StartupActivity activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
        // Refusing the agreement finishes the activity with no licence dialog ever shown.
        click(((AlertDialog) ShadowAlertDialog.getLatestDialog()), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void buyOpensTheStorePage() throws Exception {
        StartupActivity activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
        click(((AlertDialog) ShadowAlertDialog.getLatestDialog()), DialogInterface.BUTTON_POSITIVE);
        // The unlicensed dialog is found by its title, since its identity is not known in advance.
        MainScreenTest.waitFor(() -> "Application not licensed".equals(title((AlertDialog) ShadowAlertDialog.getLatestDialog())));
        // On the unlicensed dialog the positive button starts the store page intent and finishes
        // the activity.
        click(((AlertDialog) ShadowAlertDialog.getLatestDialog()), DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.fendador.mypantone", store.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void allowedLicenceLeadsToTheMainScreen() throws Exception {
        StartupActivity activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        // Calling the callback directly stands for an allowed check; the activity finishes only
        // some time later, hence the wait.
        activity.onLicenseAllowed();
        MainScreenTest.waitFor(() -> activity.isFinishing());
        assertEquals(MyPantoneMain.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** How much redder than stored the deck's colors show, on average (red less green). */
    private static double redShift() {
        // Sums, over every deck color, (red - green) of getRgb minus (red - green) of
        // getDisplayRgb, then averages. For example getRgb (200,100,_) and getDisplayRgb
        // (180,110,_) add 100 - 70 = 30. An empty deck gives 0.0/0 = NaN, which fails both the >
        // 15 and the < 5 checks.
        List colors = DeckState.getInstance().getActivePalette().getAllColors();
        double shift = 0;
        for (Object color : colors) {
            int shown = ((PaletteColor) color).getRgb();
            int stored = ((PaletteColor) color).getDisplayRgb();
            shift += Color.red(shown) - Color.green(shown) - Color.red(stored) + Color.green(stored);
        }
        return shift / colors.size();
    }

    @Test
    public void belowApi24TheCalibrationConvertsTheDeckAndImagesFromTheStartAndANewOneOnResume() throws Exception {
        // Any exception that escapes a background thread is collected here rather than lost, and
        // the final assertion requires the list to be empty.
        final List<Throwable> died = new ArrayList<Throwable>();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> died.add(error));
        // SDK_INT is a static final field, so it is set by reflection; restoreSdk sets it back
        // after the test.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
        Application app = RuntimeEnvironment.getApplication();
        // A display with a weak red
        ColorManagementTest.calibrate(app, 0.6);
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
        startup.onLicenseAllowed();
        MainScreenTest.waitFor(() -> startup.isFinishing());
        // The main screen is built from the very intent StartupActivity started, so it gets
        // whatever extras the start passed on.
        ActivityController<MyPantoneMain> controller = Robolectric.buildActivity(MyPantoneMain.class,
                shadowOf(startup).getNextStartedActivity()).setup();
        MyPantoneMain main = controller.get();
        // Both the viewsReady flag and a hidden splash view are waited for before the deck is
        // read.
        MainScreenTest.waitFor(() -> main.viewsReady && main.findViewById(R.id.splashView).getVisibility() != View.VISIBLE);
        // The deck size is kept to check that the later reload keeps every color.
        int deckSize = DeckState.getInstance().getActivePalette().getAllColors().size();
        assertTrue(redShift() > 15);

        // A picked grey image shows redder too
        main.findViewById(R.id.imageButton).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View screen = main.getWindow().getDecorView();
        screen.draw(new android.graphics.Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        main.findViewById(R.id.functionButton2).performClick();
        // The request code of the image pick is reused below, so the result is delivered as an
        // answer to that request.
        int pick = shadowOf(main).getNextStartedActivityForResult().requestCode;
        // A mid-grey of (128,128,128) has red equal to green, so any red excess at pixel (0,0) can
        // only come from the calibration.
        Bitmap grey = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        grey.eraseColor(Color.rgb(128, 128, 128));
        File file = new File(main.getCacheDir(), "grey.png");
        FileOutputStream out = new FileOutputStream(file);
        grey.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        main.onActivityResult(pick, Activity.RESULT_OK, new Intent().putExtra("ImagePath", file.getPath()));
        // The extraction warning dialog appearing marks the picked image as loaded and shown.
        MainScreenTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ImageExtractionWarningDialog);
        int shown = main.image.getBitmap().getPixel(0, 0);
        assertTrue(Integer.toHexString(shown), Color.red(shown) > Color.green(shown) + 15);
        ShadowDialog.getLatestDialog().dismiss();

        // A display measured as sRGB, calibrated while the app runs: the deck selection applies it
        ColorManagementTest.calibrate(app, 1.0);
        // Pausing now means the resume further down runs the main screen's on-resume handling.
        controller.pause();
        FanDeckSelectActivity select = Robolectric.buildActivity(FanDeckSelectActivity.class).setup().get();
        MainScreenTest.waitFor(() -> select.isFinishing());
        // The palette object is kept so that its replacement by a reload can be detected by
        // identity.
        Object updated = DeckState.getInstance().getActivePalette();
        assertTrue(redShift() < 5);
        // and the main screen reloads its deck when it comes back
        controller.resume();
        // Both conditions matter: a new palette instance alone may not yet have its colors loaded.
        MainScreenTest.waitFor(() -> DeckState.getInstance().getActivePalette() != updated && DeckState.getInstance().isPaletteLoaded());
        assertTrue(redShift() < 5);
        assertEquals(deckSize, DeckState.getInstance().getActivePalette().getAllColors().size());

        // The weak red again, found when the main screen resumes: the update, then the main
        // screen's own reload, one after the other
        ColorManagementTest.calibrate(app, 0.6);
        // The latest dialog is kept so that the wait can require a new dialog that has also
        // closed, marking the update as done.
        Object before = ShadowDialog.getLatestDialog();
        controller.pause().resume();
        MainScreenTest.waitFor(() -> ShadowDialog.getLatestDialog() != before && !ShadowDialog.getLatestDialog().isShowing());
        Object reloaded = DeckState.getInstance().getActivePalette();
        assertTrue(redShift() > 15);
        // Only after the update does the main screen's own reload replace the palette again, and
        // the red shift must still hold.
        MainScreenTest.waitFor(() -> DeckState.getInstance().getActivePalette() != reloaded && DeckState.getInstance().isPaletteLoaded());
        assertTrue(redShift() > 15);
        // Comparing with an empty list makes a failure print the collected exceptions.
        assertEquals(new ArrayList<Throwable>(), died);
    }

    @After
    public void restoreSdk() {
        // Runs after every test, so the SDK level, the crash handler and the color flags never
        // leak into the next test.
        Thread.setDefaultUncaughtExceptionHandler(null);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        // The color flags are computed again now that SDK_INT is back at 35.
        SettingsFragment.refreshColorFlags(RuntimeEnvironment.getApplication());
    }
}
