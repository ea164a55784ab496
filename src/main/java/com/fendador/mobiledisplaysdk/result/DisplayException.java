package com.fendador.mobiledisplaysdk.result;

/**
 * @exclude
 * Object for possible exceptions within the bitmap creation.  Lists the possible error code values as 
 * well as a readable message with the {@code getMessage()} function.
 *
 */
public final class DisplayException extends Exception{
  
  
  /**
   * The error code for the exception.  
   */
  public BitmapErrorCode errorCode; 
  
  StackTraceElement[] stackTrace;
  
  
  /**
   * Constructor for the bitmap error code.
   * @param pErrorCode
   * @param stackTrace
   */
  public DisplayException(BitmapErrorCode pErrorCode, StackTraceElement[] stackTrace)
  {
    // pErrorCode must not be null. Its text becomes the detail message.
    super(pErrorCode.getMessage());
    this.stackTrace = stackTrace;
    errorCode = pErrorCode;
  }
  
  /**
   * Returns the trace given to the constructor, not one captured when this exception was made.
   */
  @Override
  public final StackTraceElement[] getStackTrace()
  {
    return stackTrace;
  }

}
