package com.fendador.mypantone;

/**
 * One step of FanSpinThread, run on the fan's thread: moves the fan to the step's offset.
 */
final class FanSpinStep implements Runnable {
  final FanSpinThread spin;
  private final int offset;

  FanSpinStep(FanSpinThread spin, int offset) {
    this.spin = spin;
    this.offset = offset;
  }

  @Override
  public final void run() {
    spin.fan.setScrollOffset(offset);
    spin.fan.invalidate();
  }
}
