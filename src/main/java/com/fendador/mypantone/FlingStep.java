package com.fendador.mypantone;

final class FlingStep implements Runnable {
  final FlingThread fling;
  /** The velocity when the step was posted; the thread keeps decaying its own. */
  final float velocity;
  
  FlingStep(FlingThread fling) {
    this.fling = fling;
    this.velocity = fling.velocity;
  }
  
  @Override
  public final void run() {
    // Runs on the fan's thread. The scroll shrinks as velocity decays: velocity 40 with step -1
    // scrolls by -1, then by -0.75.
    fling.owner.scrollBy(fling.step * velocity / 40.0f, fling.y);
  }
}
