package com.fendador.mobiledisplaysdk.result;

/**
 * @exclude
 * Object for possible exceptions within the creation of the display profile.  Lists the possible error code values as 
 * well as a readable message with the {@code getMessage()} function.
 *
 */
public final class DisplayProfileException extends Exception{
  
  StackTraceElement[] stackTrace;
  
  
  /**
   * The error code for the exception.  
   */
  public DisplayProfileError error; 
  
  
  /**
   * Constructor for the additional error detail.
   * @param pError The {@code DisplayProfileError} enum object.
   * @param stackTrace The stack trace.
   */
  public DisplayProfileException(DisplayProfileError pError, StackTraceElement[] stackTrace)
  {
    // pError must not be null. Its text becomes the detail message.
    super(pError.getMessage());
    this.stackTrace = stackTrace;
    error = pError;
  }
 
  
  
  /**
   * Returns the trace given to the constructor, not one captured when this exception was created.
   */
  @Override
  public final StackTraceElement[] getStackTrace()
  {
    return stackTrace;
  }

}
