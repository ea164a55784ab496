package com.fendador.mobiledisplaysdk.result;

/**
 * Enum for possible results in a callback from one of the profile 
 * creation functions.
 *
 */
public enum ProfileResult {

  /**
   * A profile was discovered.
   */
  SUCCESS("Profile discovered."),
  
  /**
   * The display profile hasn't changed since it was last used.
   */
  SUCCESS_ALREADY_HAVE_LATEST_REQUESTED_PROFILE("The display profile hasn't changed since it was last used.");
  
  /**
   * Both constants are successful outcomes. The second means the profile was unchanged since its
   * last use.
   */
  String message;
  ProfileResult(String pMessage) {
    message = pMessage;  
  }
}
