package com.fendador.mobiledisplaysdk.result;

/**
 * Enum for possible bitmap construction errors.  This defines the possible error codes
 * for failures of the bitmap images returned in color-managed views. <br>
 * All possible error codes can be interpreted as a custom error message and returned 
 * with the {@code getMessage()} function.
 *
 */
public enum BitmapErrorCode {
  /**
   * Invalid input profile error on correction.  
   */
  INVALID_INPUT_PROFILE("The input profile caused a problem within the creation of this bitmap."),
  
  /**
   * Invalid printer profile error on correction.  
   */
  INVALID_PRINTER_PROFILE("The printer profile caused a problem within the creation of the texture."),
  
  
  /**
   * Simulation settings are invalid.  
   */
  INVALID_SETTINGS("The input settings were invalid.  A bitmap cannot be created with these settings."),
  
  /**
   * Out of memory error caused by opening a bitmap that's too large for heap.
   */
  OUT_OF_MEMORY_ERROR("Due to memory constraints, the bitmap could not be loaded."),
  
  /**
   * Print simulation settings not found error.
   */
  SIMULATION_SETTINGS_NOT_FOUND("While attempting to use print simulation, certain features were undefined.");
  
  /**
   * Fixed text for each code. DisplayException passes it to Exception as its detail message, so
   * editing a string here changes what getMessage returns on thrown exceptions too.
   */
  String message;
  BitmapErrorCode(String message) {
    this.message = message;
  }


  /**
   * Returns the error message of this error code.
   * @return {@code String} the text message.
   */
  public final String getMessage() {
    return message;  
  }
}
