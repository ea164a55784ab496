/*
 * Wraps the display color SDK. It converts colors and bitmaps with the built-in sRGB profile or a
 * given profile, and loads the device's calibration profile. One instance, with the first Context
 * it receives, is shared through getInstance. loadProfiles must run before requestProfile, because
 * only loadProfiles sets the white point that requestProfile applies. On API level 24 and above,
 * isLegacyMode, isSupported and hasProfile report false.
 */
package com.fendador.mypantone;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import com.fendador.geo.xml.ProfileDocument;
import com.fendador.geo.xml.ProfileDocumentParser;
import com.fendador.mobiledisplaysdk.profilemanager.ColorTransformer;
import com.fendador.mobiledisplaysdk.profilemanager.DisplayProfileSettings;
import com.fendador.mobiledisplaysdk.profilemanager.ProfileData;
import com.fendador.mobiledisplaysdk.profilemanager.ProfileManager;
import com.fendador.mobiledisplaysdk.profilemanager.WhitePoint;
import com.fendador.mobiledisplaysdk.result.BitmapCallback;
import com.fendador.mobiledisplaysdk.result.DisplayProfileCallback;
import com.fendador.mobiledisplaysdk.result.ProfileCallback;

import java.util.ArrayList;

public final class PantoneManager {

    private static PantoneManager instance;

    /**
     * Static setting shared by the whole process, read through isLegacyMode.
     */
    private static boolean legacyMode = false;

    private ColorTransformer colorEngine;
    private ProfileManager profileManager;
    private DisplayProfileSettings whitePoint;

    private Context context;

    PantoneManager() {}

    private PantoneManager(Context context) {

        this.context = context;

        ProfileData sRGB = ProfileLoader.loadSrgbProfile(context.getResources());
        // Default engine for transformColors and convertBitmap, built from the sRGB profile.
        colorEngine = new ColorTransformer(context, sRGB);
    }

    public static PantoneManager getInstance(Context _context) {

        // Later calls ignore their Context and return the first instance.
        if(instance == null)
            instance = new PantoneManager(_context);

        return instance;
    }

    public static void setLegacyMode(boolean enabled) {
        legacyMode = enabled;
    }

    public static boolean isLegacyMode() {
        // From API level 24 on, legacy mode is off whatever was set.
        if(Build.VERSION.SDK_INT >= 24) return false;
        else return legacyMode;
    }

    /**
     * Returns an available profile or defaults to the builtin sRGB profile
     */
    public ProfileData loadProfile(String uri) {

        ProfileData profile = null;

        try {

            // Any exception from parsing or building the profile is swallowed and leads to the
            // sRGB fallback.
            ProfileDocument xml = ProfileDocumentParser.parse(uri);
            if(xml != null){
                profile = new ProfileData(xml.data);
            }
        }
        catch (Exception e){/*ignore*/}

        // A profile with neither lookup table counts as unusable and also falls back to sRGB.
        if(profile != null && (profile.forwardTable != null || profile.inverseTable != null))
            return profile;
        else
            return ProfileLoader.loadSrgbProfile(context.getResources());
    }

    public ArrayList transformColors(ArrayList colors) {

        return colorEngine.convertColors(colors);
    }

    public void convertBitmap(Bitmap bitmapIn, BitmapCallback callback) {

        //apply default transform
        colorEngine.startConversion(bitmapIn, callback);
    }

    public void convertBitmapWithProfile(Bitmap bitmapIn, BitmapCallback callback, ProfileData profile) {

        // A new transformer is made per call, so the default engine keeps its sRGB profile.
        ColorTransformer converter = new ColorTransformer(context, profile);
        converter.startConversion(bitmapIn, callback);
    }

    public void loadProfiles(ProfileCallback callback) {

        // Color flags from settings are refreshed before the profile loads.
        SettingsFragment.refreshColorFlags(context);

        profileManager = ProfileManager.getInstance(context);
        // The white point is fixed to D65 here and kept for requestProfile.
        whitePoint = new DisplayProfileSettings(WhitePoint.D65);
        profileManager.loadProfile(callback);
    }

    public void requestProfile(DisplayProfileCallback callback) {

        profileManager = ProfileManager.getInstance(context);
        // whitePoint is still null unless loadProfiles ran first.
        profileManager.applyProfile(whitePoint, callback);
    }

    public boolean isSupported() {
        if(Build.VERSION.SDK_INT >= 24) return false;
        return SettingsFragment.isColorSupportEnabled(context);
    }

    public boolean isReady() {
        // The returned instance is unused; the call only precedes the static query.
        ProfileManager.getInstance(context);
        return ProfileManager.isCalibrationAppInstalled();
    }

    public boolean hasProfile() {
        // Same API level 24 cutoff as isSupported.
        if(Build.VERSION.SDK_INT >= 24) return false;
        ProfileManager.getInstance(context);
        return ProfileManager.hasProfileData();
    }
}
