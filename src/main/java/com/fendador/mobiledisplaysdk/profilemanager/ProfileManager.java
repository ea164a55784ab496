package com.fendador.mobiledisplaysdk.profilemanager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import com.fendador.mobiledisplaysdk.result.DisplayProfileCallback;
import com.fendador.mobiledisplaysdk.result.ProfileCallback;

import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 * The main interface to display color management. This is a singleton class that provides
 * methods for loading a saved ICC profile, applying (and saving) a new ICC profile based on a
 * received communication packet, and accessory methods such as getting the ICC profile, reading
 * an ICC profile's timestamp, and for opening the MobileDisplayCalibration app in the market.
 */
public final class ProfileManager {

  static boolean sensorEnabled = false;
  /**
   * Defaults until the sensor listener stores a reading: 500 lux and full brightness (1.0).
   * Volatile because the sensor callback writes them while the getters may read them on another
   * thread.
   */
  static volatile float ambientLux = 500.0f;
  static volatile float screenBrightness = 1.0f;
  protected static SharedPreferences prefs;
  private static SensorManager sensorManager;
  private static Sensor lightSensor;
  private static AmbientLightListener lightListener;
  private static ProfileManager instance;
  protected static long lastSensorTime = 0;
  /**
   * The record the listener samples against; while it is null the listener stores nothing.
   */
  static ProfileRecord lightState;
  private DisplayProfile displayProfile = null;

  // The context for the Activity that is using this class
  static Context context;

  static {
    // Ensure the library is properly loaded
    System.loadLibrary("ColorTRUE-SDK-v1.1.1");
  }

  // Create a new ProfileManager and publicly provide a single instance with getInstance
  ProfileManager() {
    // Reads the static context, so getInstance must set it before the first construction.
    sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
    lightListener = new AmbientLightListener();
  }

  /**
   * Returns a single instance of the profile manager. This must be given the Context from the
   * Activity calling it to ensure message handling back in the UI operates properly
   *
   * @param mContext
   *          The Context from the Activity class calling this method
   *
   * @return A single instance of the ProfileManager class
   */
  public static ProfileManager getInstance(Context mContext) {
    // Context and prefs are replaced on every call, even when the instance already exists. Only
    // the application's Context is kept, so no Activity outlives its screen here.
    context = mContext.getApplicationContext();
    prefs = mContext.getSharedPreferences(ProfileConstants.preferencesName, Context.MODE_PRIVATE);
    if (instance == null)
      instance = new ProfileManager();
    return instance;
  }

  /**
   * Runs a task to load a previously saved profile
   *
   * @param cb
   *          A callback to indicate the result of loading the profile
   */
  public static void loadProfile(ProfileCallback cb) {
    (new LoadProfileTask(context, cb)).execute();
  }

  /**
   * Set sensor tracking with the ambient light conditions
   *
   * @param profileRecord
   */
  protected static void startAmbientTracking(ProfileRecord profileRecord) {
    // Assigned before the null check, so passing null clears the record and the listener then
    // ignores events.
    lightState = profileRecord;
    if (profileRecord == null)
      return;

    try {
      if (lightListener == null)
        lightListener = new AmbientLightListener();
      int backlight = android.provider.Settings.System.getInt(context.getContentResolver(),
          android.provider.Settings.System.SCREEN_BRIGHTNESS);

      // The 0..255 brightness setting is stored as a ratio; for example, 128 gives about 0.502.
      lightState.brightness = backlight / 255.0f;
      if (lightListener != null)
        sensorManager.registerListener(lightListener, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }
    catch (Settings.SettingNotFoundException e) {
      // When the brightness setting is missing, the listener is not registered.
      Log.e(ProfileConstants.logTag, "Settings not found for ambient light sensor.");
    }
  }

  /**
   * Applies a new ICC profile from the parameters received from the calibration app
   *
   * @param settings
   * @param cb
   */
  public static void applyProfile(DisplayProfileSettings settings, DisplayProfileCallback cb) {
    (new ApplyProfileTask(context, cb)).execute(settings);
  }

  protected static void setSensorEnabled(boolean enabled) {
    sensorEnabled = enabled;
  }

  /**
   * Open a MobileDisplayCalibration app download in the Google Play Market
   * @param context The context of the class calling this function
   */
  public static void openInMarket(Context context) {
    // Starts the activity with the caller's Context, not the stored one.
    Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("market://details?id=com.fendador.mobiledisplaycalibration"));
    context.startActivity(i);
  }

  /**
   * Load a pre-existing profile file created and stored by the ProfileManager
   *
   * @return The most recent profile file loaded/created by ProfileManager
   */
  @SuppressWarnings("resource")
  protected static File getProfileFile() {
    File dir = context.getDir("iccprofiles", Context.MODE_PRIVATE);
    File file = new File(dir, "latestDisplayProfile.icc");
    // Returns null when the file cannot be created or still does not exist afterwards.
    if (!file.exists()) {
      try {
        file.createNewFile();
      }
      catch (IOException e) {
        Log.e(ProfileConstants.logTag, "Could not create the file as intended within internal storage.");
        return null;
      }
    }
    if (!file.exists()) {
      file = null;
    }
    return file;
  }

  /**
   * Provides instantaneous access to the ambient light conditions, but may not always be up to date
   *
   * @return Ambient light level as lux
   */
  protected static float getAmbientLux() {
    return ambientLux;
  }

  /**
   * Provides instantaneous access to the screen brightness, but may not always be up to date
   *
   * @return Screen brightness as a ratio
   */
  protected static float getScreenBrightness() {
    return screenBrightness;
  }

  /**
   * Checks for profile data and returns true if it exists in the fendador/iccprofiles/ folder of the
   * external storage.
   *
   * @return true if the profile data XML file exists
   */
  public static boolean hasProfileData() {
    return getProfileDataFile().exists();
  }

  /**
   * Checks if the profile has been modified most recently by the ProfileManager or by another
   * action, such as the MobileDisplayCalibration App
   *
   * @return true if the latest profile has been modified most recently by another application
   */
  static boolean hasProfileChanged() {
    // File.lastModified gives 0 for a missing file, which matches the default 0, so a missing file
    // never counts as changed. An existing file counts as changed until a successful load or apply
    // stores its time.
    return (getProfileDataFile().lastModified() != ProfileManager.prefs.getLong(
        ProfileConstants.lastModifiedKey, 0));
  }

  /**
   * Retrieve the building date for the ICC file
   *
   * @return The Date indicating the last modification time of the ICC file
   */
  public static Date getProfileDate() {
    // A missing file yields the epoch, Date(0).
    return new Date(getProfileDataFile().lastModified());
  }

  /**
   * Retrieve the last modification time of the profile data
   *
   * @return The last modification time in milliseconds
   */
  protected static long getProfileLastModified() {
    return getProfileDataFile().lastModified();
  }

  /**
   * Checks whether the MobileDisplayCalibration app is installed.
   *
   * @return true if the MobileDisplayCalibration app is installed
   */
  public static boolean isCalibrationAppInstalled() {
    boolean installed = true;
    PackageManager pm = context.getPackageManager();
    try {
      // Throws when the package is absent, which is the only way installed becomes false.
      pm.getPackageInfo("com.fendador.mobiledisplaycalibration", PackageManager.GET_ACTIVITIES);
    }
    catch (PackageManager.NameNotFoundException e) {
      installed = false;
    }
    return installed;
  }

  /**
   * Retrieve the profile data XML file so that it can be checked without re-loading it.
   *
   * @return The File object for the profile data
   */
  private static File getProfileDataFile() {
    // Shared external storage path, separate from the private directory used by getProfileFile.
    File sd = Environment.getExternalStorageDirectory();
    File datadir = new File(sd, "fendador/iccprofiles/");
    File dataxml = new File(datadir.getAbsolutePath(), "profileData.xml");
    return dataxml;
  }

  /**
   * Returns the current display profile.
   *
   * @return The current display profile or null if the profile has not been set yet
   */

  protected final DisplayProfile getDisplayProfile() {
    return displayProfile;
  }

  /**
   * Sets the current or active display profile
   *
   * @param profile
   *          The current or active display profile
   */
  protected final void setDisplayProfile(DisplayProfile profile) {
    displayProfile = profile;
  }

  /**
   * Returns the display profile settings.
   *
   * @return The current active display profile settings for the ICC profile
   */
  public final DisplayProfileSettings getSettings() {
    // Returns null, with a warning, until setDisplayProfile has been given a profile.
    DisplayProfileSettings settings = null;
    if (displayProfile == null)
      Log.w("FendadorColorClasses", "The display profile is null when retrieving the settings.");
    else
      settings = displayProfile.getSettings();
    return settings;
  }
}
