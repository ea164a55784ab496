package com.fendador.mobiledisplaysdk.result;

/**
 * @exclude
 * Class to use to implement the callbacks for updating the display profile.
 */
public abstract class DisplayProfileCallback {
  /** This function gets called with the DisplayProfileException object if an error occurs.
   * @param error the {@code DisplayProfileException} object.
   */
  public abstract void onDisplayProfileError(DisplayProfileException error);
  
  /** This function is called with a ProfileUpdateResult object if no error occurs.  
   * @param result the {@code ProfileUpdateResult} enum.
   */
  public abstract void onDisplayProfileUpdated(ProfileUpdateResult result);
}
