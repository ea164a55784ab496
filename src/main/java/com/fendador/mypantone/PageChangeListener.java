/*
 * Callback for page changes by index, plus a completion hook.
 */
package com.fendador.mypantone;

public abstract interface PageChangeListener
{
  public abstract void onComplete();
  
  public abstract void onPageChanged(int paramInt);
}
