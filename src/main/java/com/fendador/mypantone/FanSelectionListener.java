/*
 * Page listener whose callbacks do nothing; the gesture listener installs it when the fan has
 * none.
 */
package com.fendador.mypantone;

final class FanSelectionListener implements PageChangeListener {
  final FanDeckGestureListener gestureListener;
  
  FanSelectionListener(FanDeckGestureListener owner) {
    gestureListener = owner;
  }
  
  @Override
  public final void onPageChanged(int page) {}
  
  @Override
  public final void onComplete() {}
}
