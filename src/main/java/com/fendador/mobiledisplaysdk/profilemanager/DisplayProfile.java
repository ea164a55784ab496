package com.fendador.mobiledisplaysdk.profilemanager;

import android.content.Context;

import com.fendador.mobiledisplaysdk.result.DisplayProfileError;
import com.fendador.mobiledisplaysdk.result.DisplayProfileException;
import com.fendador.mobiledisplaysdk.result.ProfileUpdateResult;

import java.io.File;

/**
 * Class to create the object with a built in library of functions for manipulating 
 * and creating ICC profile data.  This class inherits the {@code ProfileData} class
 * so this class can be passed as an input profile.
 */

class DisplayProfile extends ProfileData {
  
  long nativeHandle = 0;
  Context context;
  /**
   * Thirty days in seconds: 30 * 24 * 60 * 60 = 2,592,000, well within int range.
   */
  long validitySeconds = 30 * 24 * 60 * 60;
  DisplayProfileSettings settings;
  ApplyResult status = new ApplyResult();
  
  static 
  {
    System.loadLibrary("ColorTRUE-SDK-v1.1.1");
  }
  
  DisplayProfile(Context context, DisplayProfileSettings pSettings)
  {
    // Starts with empty profile bytes. The built profile is saved to a file instead.
    super(new byte[0]);
    
    this.context = context;
    
    // Built only for its side effect. The static getters below read what it loaded, so it must run
    // first.
    new XmlStreamReader(context);
    // Check if we have XML data to parse
    if (XmlStreamReader.getTargetList() == null || XmlStreamReader.getTargetList().size() == 0) {
      status.profileInfo = new DisplayProfileException(DisplayProfileError.HASNT_BEEN_REQUESTED_YET, new Throwable().getStackTrace());
    }
    // Check if we have our settings that we need
    else if(pSettings == null) { 
      status.profileInfo = new DisplayProfileException(DisplayProfileError.INVALID_DISPLAY_PROFILE_SETTINGS, new Throwable().getStackTrace());
    }
   
    // Create our global target transform
    else {
      // A return of 0 means the native side could not build the profile.
      nativeHandle = jniCreateDisplayProfileWithRGBValues(XmlStreamReader.getTargetList().size(), 
                                                          XmlStreamReader.getTargetMeasurementArray(), 
                                                          XmlStreamReader.getTargetArray()); 
      
      // Check to see if an error occurred
      if(nativeHandle == 0) {

        status.profileInfo = new DisplayProfileException(DisplayProfileError.INVALID_DISPLAY_PROFILE_DATA, new Throwable().getStackTrace());
      } else {
        
        // Called for its side effect, before the static ProfileManager getters below.
        ProfileManager.getInstance(this.context);
        File profileFile = ProfileManager.getProfileFile();
        
        // Check if the file is a null object
        if(profileFile == null) {
          status.profileInfo = new DisplayProfileException(DisplayProfileError.DISPLAY_PROFILE_COULD_NOT_BE_CREATED, new Throwable().getStackTrace());
          // The native handle stays allocated and finalize still releases it. settings stays null.
          return;
        }

        // Assign values to the global transform
        double[] brightnessLevelArray = XmlStreamReader.getBrightnessLevelArray();
        double[] brightnessMeasurementArray = XmlStreamReader.getBrightnessMeasurementArray();
        jniSetScreenBrightnessMeasurements(nativeHandle, 6, brightnessLevelArray, brightnessMeasurementArray);
        
        // Keep a copy of the settings
        settings = new DisplayProfileSettings(pSettings);
        
        // Declare the white point for the render
        WhitePoint whitePoint = settings.getIlluminant();
        // getIlluminant must not return null. A value with no case here sets no white point.
        switch(whitePoint) {
          case D50:
            jniSetWhitePointToD50(nativeHandle);
            break;
          case D65:
            jniSetWhitePointToD65(nativeHandle);
            break;
          case NATIVE:
            jniSetWhitePointToNative(nativeHandle);
            break;
        }
        
        // Set the remaining fixed values
        jniSetGammaToNumeric(nativeHandle, 2.2f);
        // Fixed values, not taken from the settings.
        jniSetScreenReflectancePercentage(nativeHandle, 0.16f);
        jniSetEmbedVCGT(nativeHandle);
        jniSetMaxLuminosity(nativeHandle);
        
        // Declare our variable values
        int versionDisplay = settings.getVersion().code;     
        jniSetVersion(nativeHandle, versionDisplay); 
        boolean ambientCompensation = settings.isUsingAmbientCompensation();
        jniSetUsingAmbientCompensation(nativeHandle, ambientCompensation);
        
        // Set the native parameters needed for ambient light and screen brightness
        double brightness = ProfileManager.getScreenBrightness();        
        // Brightness and ambient lux are sampled once, here. Later changes need a new
        // DisplayProfile.
        jniSetScreenBrightness(nativeHandle, brightness);
        double lux = ProfileManager.getAmbientLux();
        jniSetAmbientLevel(nativeHandle, lux);
        
        // Must follow every setter, because the file is written from the handle's state at this
        // point.
        boolean isSaved = jniSaveWithPath(nativeHandle, profileFile.getAbsolutePath());
        
        // Check if there was a problem saving to file
        if(!isSaved) {
          status.profileInfo = new DisplayProfileException(DisplayProfileError.DISPLAY_PROFILE_COULD_NOT_BE_CREATED, new Throwable().getStackTrace());
        } else {
          status.status = ProfileUpdateResult.SUCCESS;
        }
      }
    }
    
    
  }

  /**
   * Get the settings used to create this display profile object.
   * 
   * @return {@code DisplayProfileSettings} object to show the created settings.
   */
  public final DisplayProfileSettings getSettings() {
    // Null unless the native profile was built and a profile file was available.
    return this.settings;
  }
  
  /**
   * The constructor sets exactly one of profileInfo or status, depending on the path it took.
   */
  protected final ApplyResult getStatus()
  {
    return status;
  }
  
  @Override
  protected void finalize() throws Throwable
  {
    try {
      // Runs even when nativeHandle is 0, and only when the collector finalizes this object, so
      // native memory can outlive its last use.
      jniReleaseDisplayProfile(nativeHandle);
    } finally {
      super.finalize();
    }
  }

  native long jniCreateDisplayProfileWithRGBValues(int count, double[] measurements, double[] targets);
  native boolean jniSetMaxLuminosity(long handle);
  native boolean jniSetAmbientLevel(long handle, double lux);
  native boolean jniSetGammaToNumeric(long handle, double gamma);
  native boolean jniSetScreenReflectancePercentage(long handle, double reflectance);
  native boolean jniSetScreenBrightnessMeasurements(long handle, int count, double[] levels, double[] measurements);
  native boolean jniSetScreenBrightness(long handle, double brightness);
  native boolean jniSetEmbedVCGT(long handle);
  native boolean jniReleaseDisplayProfile(long handle);
  native boolean jniSetWhitePointToNative(long handle);
  native boolean jniSetWhitePointToD50(long handle);
  native boolean jniSetUsingAmbientCompensation(long handle, boolean enabled);
  native boolean jniSetWhitePointToD65(long handle);
  native boolean jniSetVersion(long handle, int version);
  native boolean jniSaveWithPath(long handle, String path);
}
