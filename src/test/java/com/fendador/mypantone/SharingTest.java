/*
 * Robolectric tests of the two sharing flows from the main screen: email export and upload to an
 * account web service. openShareOptions selects two colours and opens ShareOptionsDialog through
 * the send menu; follow checks each started intent's class and builds the next screen from it. The
 * upload tests run a MyPantoneService on a free local port and pass its url through the
 * mypantone.endpoint system property, which stopService clears after stopping it.
 */
package com.fendador.mypantone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import webservice.MyPantoneService;

@RunWith(RobolectricTestRunner.class)
public class SharingTest {
    /**
     * Set only by openUpload, so stopService does nothing after the email test.
     */
    private MyPantoneService service;

    @After
    public void stopService() {
        if (service != null) {
            service.stop();
            // Clearing the property keeps a later test from reading the address of a service that
            // has stopped.
            System.clearProperty("mypantone.endpoint");
        }
    }

    /** The main screen with two colours in the palette row, and the share options it opens. */
    private ShareOptionsDialog openShareOptions() throws Exception {
        MyPantoneMain main = MainScreenTest.startMain();
        List colours = DeckState.getInstance().getActivePalette().getAllColors();
        DeckState.getInstance().clearSelectedColors();
        // Slots 0 and 3 hold colours and the slots between stay empty, so every export holds
        // exactly two colours.
        DeckState.getInstance().saveSelectedColor(0, (PaletteColor) colours.get(2));
        DeckState.getInstance().saveSelectedColor(3, (PaletteColor) colours.get(20));
        shadowOf(main).clickMenuItem(R.id.sendMenuRoot);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareOptionsDialog.class.getName(), share.getComponent().getClassName());
        return Robolectric.buildActivity(ShareOptionsDialog.class, share).setup().get();
    }

    private static <T extends android.app.Activity> T follow(android.app.Activity from, Class<T> to) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(to, next).setup().get();
    }

    @Test
    public void emailShareWritesTheExportsAndSendsThem() throws Exception {
        ShareOptionsDialog options = openShareOptions();
        List colours = DeckState.getInstance().getSelectedColors();
        options.findViewById(R.id.shareEmailButton).performClick();
        assertTrue(options.isFinishing());
        SendViaEmailDialog email = follow(options, SendViaEmailDialog.class);

        email.findViewById(R.id.sendButton).performClick();
        // A blank palette name is refused with a toast and nothing is sent.
        assertEquals("The palette name cannot be blank", ShadowToast.getTextOfLatestToast());

        email.paletteNameEdit.setText("Spring");
        email.findViewById(R.id.sendButton).performClick();
        Intent chooser = shadowOf(email).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> files = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Five files are sent: index 0 is the PNG named after the first colour, 2 the ASE swatch
        // file, 3 a qcl file and 4 the text listing.
        assertEquals(5, files.size());
        PaletteColor first = (PaletteColor) colours.get(0);
        PaletteColor second = (PaletteColor) colours.get(3);
        assertTrue(files.get(0).getPath().endsWith(first.getName() + ".png"));

        byte[] ase = Files.readAllBytes(new File(files.get(2).getPath()).toPath());
        // Byte 11 is the last byte of the 32-bit block count that follows the 4-byte signature and
        // 4-byte version.
        assertEquals("ASEF", new String(ase, 0, 4, "US-ASCII"));
        // Two colors, a group start and a group end
        assertEquals(4, ase[11]);
        String qcl = new String(Files.readAllBytes(new File(files.get(3).getPath()).toPath()), "UTF-8");
        assertTrue(files.get(3).getPath().endsWith("Spring_1.qcl"));
        assertTrue(qcl.contains("<file_descriptor>Spring_0</file_descriptor>") && qcl.contains(second.getName()));
        String text = new String(Files.readAllBytes(new File(files.get(4).getPath()).toPath()), "UTF-8");
        // Each channel is taken from the packed RGB: for 0x3366CC the text must read R:51, G:102,
        // B:204.
        int rgb = first.getDisplayRgb();
        assertTrue(text, text.startsWith("ROWS 2\n") && text.contains("R:" + ((rgb >> 16) & 0xFF) + ", G:" + ((rgb >> 8) & 0xFF)
                + ", B:" + (rgb & 0xFF) + "  PANTONE\ufffd " + first.getName()));
    }

    /** The web service stand-in on this machine, and the upload screen the share options open. */
    private SendToMyPantone openUpload(ShareOptionsDialog[] optionsOut) throws Exception {
        // Port 0 lets the system pick a free port; url() then gives the address the app is pointed
        // at.
        service = new MyPantoneService(0, null);
        System.setProperty("mypantone.endpoint", service.url());
        ShareOptionsDialog options = openShareOptions();
        // The array hands the share screen back to the caller, which checks later that it also
        // finished.
        optionsOut[0] = options;
        options.findViewById(R.id.shareMyPantoneButton).performClick();
        return follow(options, SendToMyPantone.class);
    }

    @Test
    public void anAccountIsCreatedAndThePaletteUploadedToIt() throws Exception {
        ShareOptionsDialog[] options = new ShareOptionsDialog[1];
        SendToMyPantone upload = openUpload(options);

        upload.findViewById(R.id.createAccountButton).performClick();
        CreateMyPantoneActivity create = follow(upload, CreateMyPantoneActivity.class);
        ((EditText) create.findViewById(R.id.mailEdit)).setText("ana@example.org");
        ((EditText) create.findViewById(R.id.nameEdit)).setText("Ana");
        ((EditText) create.findViewById(R.id.passwordEdit)).setText("s3cret");
        create.findViewById(R.id.createButton).performClick();
        assertTrue(create.isFinishing());
        // The service records accounts by mail address, with the name entered.
        assertEquals("Ana", service.accounts.get("ana@example.org").name);

        // The same address again: the service's refusal is shown
        CreateMyPantoneActivity again = Robolectric.buildActivity(CreateMyPantoneActivity.class).setup().get();
        ((EditText) again.findViewById(R.id.mailEdit)).setText("ana@example.org");
        // Only the address is filled in; creating the same account again makes the app show the
        // service's refusal as a toast.
        again.findViewById(R.id.createButton).performClick();
        assertEquals("Error creating account", ShadowToast.getTextOfLatestToast());

        ((EditText) upload.findViewById(R.id.paletteName)).setText("Spring");
        ((EditText) upload.findViewById(R.id.usernameEdit)).setText("ana@example.org");
        ((EditText) upload.findViewById(R.id.passwordEdit)).setText("s3cret");
        upload.findViewById(R.id.sendButton).performClick();
        // The upload finishes asynchronously, so the test waits for the screen to finish and for
        // the success toast.
        MainScreenTest.waitFor(() -> upload.isFinishing());
        MainScreenTest.waitFor(() -> upload.getString(R.string.mypantone_updated).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, service.uploads.size());
        // The upload is named after the palette with .plt appended and carries the first selected
        // colour's name.
        assertEquals("Spring.plt", service.uploads.get(0).fileName);
        PaletteColor first = (PaletteColor) DeckState.getInstance().getSelectedColors().get(0);
        assertTrue(service.uploads.get(0).data.contains(first.getName()));
        // After a successful upload the login used is saved to the settings, and the share options
        // screen is finished too.
        assertEquals("ana@example.org", SettingsFragment.getMyPantoneUser(upload));
        assertTrue(options[0].isFinishing());
    }

    @Test
    public void aWrongLoginOpensTheFailureScreenWhichLeadsToTheSettings() throws Exception {
        SendToMyPantone upload = openUpload(new ShareOptionsDialog[1]);
        ((EditText) upload.findViewById(R.id.paletteName)).setText("Spring");
        ((EditText) upload.findViewById(R.id.usernameEdit)).setText("nobody@example.org");
        ((EditText) upload.findViewById(R.id.passwordEdit)).setText("wrong");
        upload.findViewById(R.id.sendButton).performClick();
        // The failed login is answered by starting a screen; waiting for it, the test finds the
        // failure alert, no upload recorded, and a settings button that opens Preferences.
        MainScreenTest.waitFor(() -> shadowOf(upload).peekNextStartedActivity() != null);
        AlertFailedCommunications alert = follow(upload, AlertFailedCommunications.class);
        assertTrue(service.uploads.isEmpty());
        alert.findViewById(R.id.buttonSettingsAlert).performClick();
        follow(alert, Preferences.class);
    }
}
