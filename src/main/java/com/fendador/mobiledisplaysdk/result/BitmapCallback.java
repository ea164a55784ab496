package com.fendador.mobiledisplaysdk.result;

import android.graphics.Bitmap;

/**
 * @exclude
 * Callback class for bitmap functions.  Once bitmap is created, 
 * {@code BitmapCallback} will either return a Bitmap object or a {@code DisplayException}.
 */
public abstract class BitmapCallback
{
  public abstract void onBitmapCreated(Bitmap bitmap);
  
  /**
   * Failure path. The exception's errorCode field tells which BitmapErrorCode occurred.
   */
  public abstract void onBitmapError(DisplayException error);
}
