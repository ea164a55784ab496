/*
 * Animates the fan on a background thread by splitting a distance into steps. Each step posts a
 * FanSpinStep with the next offset to the fan's UI thread, then sleeps 200 ms.
 */
package com.fendador.mypantone;

final class FanSpinThread extends Thread {
  final FanDeckViewFan fan;
  private final int steps;
  private final int distance;
  
  FanSpinThread(FanDeckViewFan fan, final int steps, final int distance) {
    this.fan = fan;
    
    this.steps = steps;
    this.distance = distance;
  }
  
  @Override
  public final void run() {
    int offset = fan.scrollOffset;
    
    for (int i = 0;  i < steps;  ++i) {
      // Integer division drops the remainder: distance 10 over 3 steps moves 3 per step, 9 in
      // total. With 0 steps the loop never runs, so no division occurs.
      offset += distance / steps;
      this.fan.post(new FanSpinStep(this, offset));
      try {sleep(200);}
      catch (InterruptedException e) {e.printStackTrace();}
    }
  }
}
