package com.fendador.mypantone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    private static String title(AlertDialog dialog) {
        return shadowOf(dialog).getTitle().toString();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void freshStartShowsTheLicenceAgreementThenTheUnlicensedDialog() throws Exception {
        StartupActivity activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
        AlertDialog eula = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Licence agreement", title(eula));
        assertTrue(((TextView) eula.findViewById(android.R.id.message)).getText().toString().contains("placeholder"));

        click(eula, DialogInterface.BUTTON_POSITIVE);
        MainScreenTest.waitFor(() -> ShadowAlertDialog.getLatestDialog() != eula);
        AlertDialog unlicensed = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Application not licensed", title(unlicensed));

        click(unlicensed, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());

        // Accepted once, the agreement is not shown again: the licence check comes straight away
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(StartupActivity.class).setup();
        MainScreenTest.waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
        assertEquals("Application not licensed", title((AlertDialog) ShadowAlertDialog.getLatestDialog()));
    }

    @Test
    public void refusingTheAgreementCloses() {
        StartupActivity activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
        click(((AlertDialog) ShadowAlertDialog.getLatestDialog()), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void buyOpensTheStorePage() throws Exception {
        StartupActivity activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
        click(((AlertDialog) ShadowAlertDialog.getLatestDialog()), DialogInterface.BUTTON_POSITIVE);
        MainScreenTest.waitFor(() -> "Application not licensed".equals(title((AlertDialog) ShadowAlertDialog.getLatestDialog())));
        click(((AlertDialog) ShadowAlertDialog.getLatestDialog()), DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.fendador.mypantone", store.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void allowedLicenceLeadsToTheMainScreen() throws Exception {
        StartupActivity activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        activity.onLicenseAllowed();
        MainScreenTest.waitFor(() -> activity.isFinishing());
        assertEquals(MyPantoneMain.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
