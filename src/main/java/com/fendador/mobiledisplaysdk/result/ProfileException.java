package com.fendador.mobiledisplaysdk.result;

/**
 * Object for possible exceptions within the library.  Lists the possible error code values as 
 * well as a readable message with the {@code getMessage()} function.
 *
 */
public final class ProfileException extends Exception{
  
  
  /**
   * The error code for the exception.  
   */
  public ProfileError error; 
  
  StackTraceElement[] stackTrace;
  
  
  /**
   * Constructor for the additional error stack trace.
   * @param pError
   * @param stackTrace
   */
  public ProfileException(ProfileError pError, StackTraceElement[] stackTrace)
  {
    // pError must not be null. Its text becomes the detail message.
    super(pError.getMessage());
    this.stackTrace = stackTrace;
    error = pError;
  }
  
  /**
   * Returns the trace given to the constructor rather than one captured here.
   */
  @Override
  public final StackTraceElement[] getStackTrace()
  {
    return stackTrace;
  }

}
