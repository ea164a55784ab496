package com.fendador.mobiledisplaysdk.result;

/**
 *  Error codes for various errors within the library.  
 */
public enum ProfileError {
  /**
   * No profile was found on the local device.
   */
  PROFILE_NOT_FOUND("There are no profiles found on the local device."),
  /**
   * The measurement data was stored improperly. 
   */
  XML_PARSING_CONFIGURATION_ERROR("The display profile was not configured properly.  Possible data corruption."),
  
  /**
   * There was an XML parsing error.
   */
  XML_PARSING_ERROR("This display profile was not parsed from the measurement data properly.  Possible data corruption."),
  
  /**
   * An IO error reading from or writing to an XML File.
   */
  XML_IO_EXCEPTION("An error occurred reading out to the file.  Be sure permissions are set for read and write within the application."),
  
  /**
   * Decryption has failed; there may be an invalid file.
   */
  DECRYPTION_EXCEPTION("Could not decrypt the measurement data used in the display profile creation.  Re-creation of profile could resolve this problem if the data was corrupted.");
  
  /**
   * Fixed text for each error. ProfileException hands it to Exception as the detail message, so
   * changing a string here changes the message of every exception built with that error.
   */
  private String message;
  ProfileError(String pMessage) {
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
