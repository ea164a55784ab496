package com.fendador.mobiledisplaysdk.result;

/**
 * @exclude
 * Abstract class for callbacks of profile requests.  These two callback methods should be implemented
 * to handle both the success and failure cases.
 *
 */
public abstract class ProfileCallback {
  /**
   * Called when an error has occurred.
   * @param error The {@code ProfileException} object.
   */
  public abstract void onProfileError(ProfileException error);
  
  /**
   * Called when a profile has been returned successfully.
   * @param profileResult
   */
  public abstract void onProfileResult(ProfileResult profileResult);
}
