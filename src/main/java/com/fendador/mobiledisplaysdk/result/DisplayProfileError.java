package com.fendador.mobiledisplaysdk.result;

/**
 * @exclude
 * List of the possible error codes for the creation of the display profile
 * object.
 *
 */
public enum DisplayProfileError
{
  /**
   * The measurement data could not be used to construct the display profile.
   */
  INVALID_DISPLAY_PROFILE_DATA("Could not construct the display profile with the measurement data downloaded."),
  
  /**
   * No measurement data is available yet for the display profile.
   */
  HASNT_BEEN_REQUESTED_YET("The display profile has not been requested yet."),
  
  /**
   * The display profile could not be saved.
   */
  DISPLAY_PROFILE_COULD_NOT_BE_CREATED("The display profile could not be created for library access within the application."),
  
  /**
   * The settings of the display profile were invalid.
   */
  INVALID_DISPLAY_PROFILE_SETTINGS("The display profile settings are invalid.");
    
  /**
   * Fixed text for each error. DisplayProfileException uses it as its detail message, so editing
   * it changes the text of thrown exceptions.
   */
  String message;
  DisplayProfileError(String pMessage)
  {
    message = pMessage;
  }
  
  /**
   * Returns the text string of the enumeration instance.
   * @return message {@code String}
   */
  public final String getMessage() {
    return message;
  }
  

}
