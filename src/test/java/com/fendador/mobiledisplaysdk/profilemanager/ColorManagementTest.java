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
import com.fendador.mypantone.PantoneManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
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
    private final Object[] outcome = new Object[1];

    private void waitForOutcome() throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (outcome[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static void writeProfileData() throws Exception {
        String xml = "<ProfileData>"
                + "<ColorList Name=\"Target\"><ColorValues>255 0 0</ColorValues><ColorValues>0 255 0</ColorValues>"
                + "<ColorValues>0 0 255</ColorValues></ColorList>"
                + "<ColorList Name=\"TargetMeasurement\"><ColorValues>41.2 21.3 1.9</ColorValues>"
                + "<ColorValues>35.8 71.5 11.9</ColorValues><ColorValues>18.0 7.2 95.0</ColorValues></ColorList>"
                + "<ColorList Name=\"BrightnessMeasurements\"><ColorValues BrightnessLevel=\"0.5\">47.5 50.0 54.4</ColorValues>"
                + "<ColorValues BrightnessLevel=\"1.0\">95.0 100.0 108.9</ColorValues></ColorList></ProfileData>";
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(XmlStreamReader.jniGetEncryptionKey(), "AES"));
        File dir = new File(Environment.getExternalStorageDirectory(), "fendador/iccprofiles");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, "profileData.xml"));
        out.write(cipher.doFinal(xml.getBytes("UTF-8")));
        out.close();
    }

    @After
    public void restoreSdk() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        // The colour flags are process-wide: computed again on API 35 for the tests that follow
        com.fendador.mypantone.SettingsFragment.refreshColorFlags(RuntimeEnvironment.getApplication());
    }

    @Test
    public void belowApi24TheProfileIsLoadedAppliedAndUsedToConvertABitmap() throws Exception {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo calibrationApp = new PackageInfo();
        calibrationApp.packageName = "com.fendador.mobiledisplaycalibration";
        shadowOf(app.getPackageManager()).installPackage(calibrationApp);
        writeProfileData();

        PantoneManager manager = PantoneManager.getInstance(app);
        assertTrue(manager.isReady() && manager.hasProfile());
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
        assertTrue(manager.isSupported());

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
        String saved = new String(Files.readAllBytes(ProfileManager.getProfileFile().toPath()), "UTF-8");
        assertTrue(saved, saved.contains("whitepoint D65") && saved.contains("targets 3")
                && saved.contains("target 0 255 0 measured 35.800000 71.500000 11.900000"));

        final Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 100, 50));
        bitmap.setPixel(1, 1, Color.rgb(10, 220, 130));
        outcome[0] = null;
        manager.convertBitmap(bitmap, new BitmapCallback() {
            @Override
            public void onBitmapCreated(Bitmap converted) {
                outcome[0] = converted;
            }

            @Override
            public void onBitmapError(DisplayException error) {
                outcome[0] = error.errorCode;
            }
        });
        waitForOutcome();
        Bitmap converted = (Bitmap) outcome[0];
        // The stand-in engine's LUT is the identity, so the colours come through unchanged
        assertEquals(Color.rgb(200, 100, 50), converted.getPixel(0, 0));
        assertEquals(Color.rgb(10, 220, 130), converted.getPixel(1, 1));

        // A colour list goes through the same transform
        java.util.ArrayList colours = new java.util.ArrayList();
        colours.add(new com.fendador.color.RgbColor(200, 100, 50));
        java.util.ArrayList transformed = manager.transformColors(colours);
        assertEquals(Color.rgb(200, 100, 50), ((com.fendador.color.RgbColor) transformed.get(0)).toColorInt());
    }

    @Test
    public void anImageCarriesItsOwnProfileElseSrgbIsUsed() throws Exception {
        PantoneManager manager = PantoneManager.getInstance(RuntimeEnvironment.getApplication());
        byte[] linear = java.awt.color.ICC_Profile.getInstance(java.awt.color.ColorSpace.CS_LINEAR_RGB).getData();
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        jpeg.write(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE2});
        int length = 2 + 14 + linear.length;
        jpeg.write(new byte[] {(byte) (length >> 8), (byte) length});
        jpeg.write("ICC_PROFILE\0".getBytes("US-ASCII"));
        jpeg.write(new byte[] {1, 1});
        jpeg.write(linear);
        jpeg.write(new byte[] {(byte) 0xFF, (byte) 0xD9});
        File withProfile = new File(RuntimeEnvironment.getApplication().getCacheDir(), "linear.jpg");
        Files.write(withProfile.toPath(), jpeg.toByteArray());
        assertTrue(java.util.Arrays.equals(linear, manager.loadProfile(withProfile.getPath()).data));

        File plain = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plain.jpg");
        Files.write(plain.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        ProfileData srgb = manager.loadProfile(plain.getPath());
        assertTrue(srgb.forwardTable != null && !java.util.Arrays.equals(linear, srgb.data));
    }
}
