package com.fendador.mobiledisplaysdk.result;

/**
 * Enum for possible results in a callback from the updating of the profile objects.
 *
 */
public enum ProfileUpdateResult {
  /**
   * Display profile was successfully generated on the device.
   */
  SUCCESS("Profile updated successfully.");
  
  /**
   * Descriptive text only. This enum declares no getter for it.
   */
  String message;
  ProfileUpdateResult(String pMessage) {
    message = pMessage;  
  }
}
