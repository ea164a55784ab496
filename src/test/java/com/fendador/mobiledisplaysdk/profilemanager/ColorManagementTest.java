/*
 * Robolectric tests of the display-profile flow on an API 23 device. calibrate installs the
 * calibration app's package and writes its encrypted data, and applyCalibration loads that data
 * and builds the display profile. convertColor and convertPixel then run colors and 4x4 bitmaps
 * through PantoneManager. Callbacks fill one shared outcome slot, which waitForOutcome polls while
 * running the main looper. A later calibration replaces an earlier one on the same manager.
 */
package com.fendador.mobiledisplaysdk.profilemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;

import com.fendador.mobiledisplaysdk.result.BitmapCallback;
import com.fendador.mobiledisplaysdk.result.DisplayException;
import com.fendador.mobiledisplaysdk.result.DisplayProfileCallback;
import com.fendador.mobiledisplaysdk.result.DisplayProfileException;
import com.fendador.mobiledisplaysdk.result.ProfileCallback;
import com.fendador.mobiledisplaysdk.result.ProfileException;
import com.fendador.mobiledisplaysdk.result.ProfileResult;
import com.fendador.mobiledisplaysdk.result.ProfileUpdateResult;
import com.fendador.color.RgbColor;
import com.fendador.mypantone.PantoneManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ColorManagementTest {
    /**
     * One slot shared by every helper. Each helper clears it to null before it starts, because
     * waitForOutcome stops as soon as the slot is non-null.
     */
    private final Object[] outcome = new Object[1];

    /**
     * Polls for up to 10 seconds, idling the main looper on each pass so callbacks posted there
     * run. It returns quietly on timeout, and the caller's assertion then fails on the null
     * outcome.
     */
    private void waitForOutcome() throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (outcome[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static long calibrations = 0;

    /**
     * Installs the calibration app and its data for a display whose primaries are sRGB's, the red
     * one measured at the given strength.
     */
    public static void calibrate(Application app, double red) throws Exception {
        // Registers a package by this name with Robolectric's package manager, as though the
        // calibration app were installed.
        PackageInfo calibrationApp = new PackageInfo();
        calibrationApp.packageName = "com.fendador.mobiledisplaycalibration";
        shadowOf(app.getPackageManager()).installPackage(calibrationApp);
        // Target lists the primaries as 0 to 255 values. TargetMeasurement gives their XYZ scaled
        // to 100, which are sRGB's own, with red's multiplied by red: 0.6 gives about 24.74 12.76
        // 1.16. BrightnessMeasurements gives white at half and full brightness.
        String xml = "<ProfileData>"
                + "<ColorList Name=\"Target\"><ColorValues>255 0 0</ColorValues><ColorValues>0 255 0</ColorValues>"
                + "<ColorValues>0 0 255</ColorValues></ColorList>"
                + "<ColorList Name=\"TargetMeasurement\"><ColorValues>" + 41.24 * red + " " + 21.26 * red + " " + 1.93 * red
                + "</ColorValues><ColorValues>35.76 71.52 11.92</ColorValues><ColorValues>18.05 7.22 95.05</ColorValues></ColorList>"
                + "<ColorList Name=\"BrightnessMeasurements\"><ColorValues BrightnessLevel=\"0.5\">47.5 50.0 54.4</ColorValues>"
                + "<ColorValues BrightnessLevel=\"1.0\">95.0 100.0 108.9</ColorValues></ColorList></ProfileData>";
        // The data is stored AES-encrypted under the key from XmlStreamReader; getInstance("AES")
        // takes the provider's default mode and padding.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(XmlStreamReader.jniGetEncryptionKey(), "AES"));
        File dir = new File(Environment.getExternalStorageDirectory(), "fendador/iccprofiles");
        dir.mkdirs();
        File data = new File(dir, "profileData.xml");
        FileOutputStream out = new FileOutputStream(data);
        out.write(cipher.doFinal(xml.getBytes("UTF-8")));
        out.close();
        // Each calibration is newer than the one before
        data.setLastModified(System.currentTimeMillis() + 1000 * ++calibrations);
    }

    /** Loads the calibration's data and builds the display profile from it, as the app does. */
    private void applyCalibration(PantoneManager manager) throws Exception {
        // loadProfiles must succeed before requestProfile builds the display profile. Each step's
        // error value lands in outcome, so a failure shows in the assertion message.
        outcome[0] = null;
        manager.loadProfiles(new ProfileCallback() {
            @Override
            public void onProfileError(ProfileException error) {
                outcome[0] = error.error;
            }

            @Override
            public void onProfileResult(ProfileResult result) {
                outcome[0] = result;
            }
        });
        waitForOutcome();
        assertEquals(ProfileResult.SUCCESS, outcome[0]);
        outcome[0] = null;
        manager.requestProfile(new DisplayProfileCallback() {
            @Override
            public void onDisplayProfileError(DisplayProfileException error) {
                outcome[0] = error.error;
            }

            @Override
            public void onDisplayProfileUpdated(ProfileUpdateResult result) {
                outcome[0] = result;
            }
        });
        waitForOutcome();
        assertEquals(ProfileUpdateResult.SUCCESS, outcome[0]);
    }

    private int convertPixel(PantoneManager manager, int color, ProfileData profile) throws Exception {
        // Every pixel gets the same color, so pixel (1,1) stands for the whole result; if an error
        // code arrives instead, the cast below throws ClassCastException.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        outcome[0] = null;
        BitmapCallback callback = new BitmapCallback() {
            @Override
            public void onBitmapCreated(Bitmap converted) {
                outcome[0] = converted;
            }

            @Override
            public void onBitmapError(DisplayException error) {
                outcome[0] = error.errorCode;
            }
        };
        // Without a profile the plain convertBitmap is used; with one, convertBitmapWithProfile
        // converts from that image profile.
        if (profile == null) {
            manager.convertBitmap(bitmap, callback);
        } else {
            manager.convertBitmapWithProfile(bitmap, callback, profile);
        }
        waitForOutcome();
        return ((Bitmap) outcome[0]).getPixel(1, 1);
    }

    private static int convertColor(PantoneManager manager, int color) {
        ArrayList colors = new ArrayList();
        // Color.red and its siblings give 0 to 255 ints, so the RgbColor is built on that scale.
        colors.add(new RgbColor(Color.red(color), Color.green(color), Color.blue(color)));
        return ((RgbColor) manager.transformColors(colors).get(0)).toColorInt();
    }

    private static void assertClose(int expected, int actual) {
        // Checks blue, green and red but not alpha, each within 4 levels. Expected 0xC86432 passes
        // against 0xCB6130 but fails against 0xCD6432, whose red is 5 off.
        for (int shift = 0; shift <= 16; shift += 8) {
            assertTrue(Integer.toHexString(actual), Math.abs((expected >> shift & 255) - (actual >> shift & 255)) <= 4);
        }
    }

    @After
    public void restoreSdk() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        // The colour flags are process-wide: computed again on API 35 for the tests that follow
        com.fendador.mypantone.SettingsFragment.refreshColorFlags(RuntimeEnvironment.getApplication());
    }

    @Test
    public void belowApi24TheMeasuredDisplayGivesTheProfileThatConvertsColorsAndBitmaps() throws Exception {
        // Set before getInstance and calibrate so everything runs as below API 24.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
        Application app = RuntimeEnvironment.getApplication();
        PantoneManager manager = PantoneManager.getInstance(app);
        // A display measured as sRGB (but for its gamma of 2.2): colors stay nearly as they are
        calibrate(app, 1.0);
        assertTrue(manager.isReady() && manager.hasProfile());
        applyCalibration(manager);
        assertTrue(manager.isSupported());
        // In the ICC header, bytes 12 to 23 hold the device class, colour space and connection
        // space, and bytes 36 to 39 the acsp signature. Together they require a display-class RGB
        // profile over XYZ.
        byte[] saved = Files.readAllBytes(ProfileManager.getProfileFile().toPath());
        assertEquals("mntrRGB XYZ acsp", new String(saved, 12, 12, "US-ASCII") + new String(saved, 36, 4, "US-ASCII"));
        assertClose(Color.rgb(200, 100, 50), convertColor(manager, Color.rgb(200, 100, 50)));
        assertClose(Color.rgb(60, 220, 130), convertPixel(manager, Color.rgb(60, 220, 130), null));

        // A display with a weak red: the red channel is driven harder than green and blue
        calibrate(app, 0.6);
        applyCalibration(manager);
        // For grey 128, red must be more than 15 above green, while green and blue, whose
        // primaries are unchanged, stay within 2 of each other. The bitmap path must match within
        // 4.
        int grey = convertColor(manager, Color.rgb(128, 128, 128));
        assertTrue(Integer.toHexString(grey), Color.red(grey) > Color.green(grey) + 15);
        assertTrue(Integer.toHexString(grey), Math.abs(Color.green(grey) - Color.blue(grey)) <= 2);
        assertClose(grey, convertPixel(manager, Color.rgb(128, 128, 128), null));

        // Two conversions back to back: each listener hears its own outcome
        final Object[] outcomes = new Object[2];
        for (int i = 0; i < 2; i++) {
            final int which = i;
            // The first call gets a 4x4 bitmap and must return a bitmap, and the second gets null
            // and must report OUT_OF_MEMORY_ERROR. The index which keeps the two outcomes apart.
            manager.convertBitmap(i == 0 ? Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888) : null, new BitmapCallback() {
                @Override
                public void onBitmapCreated(Bitmap converted) {
                    outcomes[which] = converted;
                }

                @Override
                public void onBitmapError(DisplayException error) {
                    outcomes[which] = error.errorCode;
                }
            });
        }
        // Both run before the UI thread hears of either
        Thread.sleep(1000);
        // Idles the main looper until both slots fill or 10 seconds pass.
        for (long end = System.currentTimeMillis() + 10000; (outcomes[0] == null || outcomes[1] == null) && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(String.valueOf(outcomes[0]), outcomes[0] instanceof Bitmap);
        assertEquals(com.fendador.mobiledisplaysdk.result.BitmapErrorCode.OUT_OF_MEMORY_ERROR, outcomes[1]);
    }

    @Test
    public void anImageCarriesItsOwnProfileElseSrgbIsUsed() throws Exception {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
        PantoneManager manager = PantoneManager.getInstance(RuntimeEnvironment.getApplication());
        calibrate(RuntimeEnvironment.getApplication(), 1.0);
        applyCalibration(manager);
        // Java's built-in linear-RGB profile, used as a source that differs from sRGB.
        byte[] linear = java.awt.color.ICC_Profile.getInstance(java.awt.color.ColorSpace.CS_LINEAR_RGB).getData();
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        jpeg.write(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE2});
        // The length counts its own 2 bytes, the 14 bytes of the ICC_PROFILE tag, its zero byte
        // and the chunk number and count, and then the profile. Only 16 bits are written, so the
        // profile must be at most 65,519 bytes.
        int length = 2 + 14 + linear.length;
        jpeg.write(new byte[] {(byte) (length >> 8), (byte) length});
        jpeg.write("ICC_PROFILE\0".getBytes("US-ASCII"));
        // Chunk 1 of 1: the whole profile sits in this one segment.
        jpeg.write(new byte[] {1, 1});
        jpeg.write(linear);
        jpeg.write(new byte[] {(byte) 0xFF, (byte) 0xD9});
        File withProfile = new File(RuntimeEnvironment.getApplication().getCacheDir(), "linear.jpg");
        Files.write(withProfile.toPath(), jpeg.toByteArray());
        assertTrue(java.util.Arrays.equals(linear, manager.loadProfile(withProfile.getPath()).data));

        File plain = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plain.jpg");
        // Only the start and end markers, so the file carries no profile.
        Files.write(plain.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        ProfileData srgb = manager.loadProfile(plain.getPath());
        assertTrue(srgb.forwardTable != null && !java.util.Arrays.equals(linear, srgb.data));

        // A mid grey in linear light shows lighter than the same numbers in sRGB
        int throughLinear = convertPixel(manager, Color.rgb(128, 128, 128), manager.loadProfile(withProfile.getPath()));
        // Through sRGB, 128 stays near 128. Read as linear light, 128 is about half intensity,
        // which sRGB encodes near 188, so a margin of 30 holds.
        int throughSrgb = convertPixel(manager, Color.rgb(128, 128, 128), srgb);
        assertClose(Color.rgb(128, 128, 128), throughSrgb);
        assertTrue(Integer.toHexString(throughLinear), Color.green(throughLinear) > Color.green(throughSrgb) + 30);
    }
}
