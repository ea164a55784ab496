package com.fendador.mobiledisplaysdk.result;

/**
 * Enum for all possible results of the bitmap creation process.  
 *
 */
public enum BitmapResult
{
  /**
   * Bitmap was successfully created.
   */
  SUCCESS("Successfully created bitmap data for a color managed view.");
  
  
  /**
   * Descriptive text only. This enum declares no getter for it.
   */
  String message;
  BitmapResult(String message) {
    this.message = message;  
  }
}
