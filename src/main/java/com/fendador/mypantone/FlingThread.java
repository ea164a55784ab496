package com.fendador.mypantone;

final class FlingThread extends Thread {
  final FanDeckGestureListener owner;
  float          velocity;
  float          step;
  float          y;
  private volatile boolean stopped;
  
  public FlingThread(FanDeckGestureListener owner, float velocity, float y) {
    this.owner = owner;
    // velocity becomes a magnitude and step only its sign. For example, -800 gives velocity 40 and
    // step -1.
    this.velocity = (Math.abs(velocity) / 20);
    this.step = velocity / this.velocity;
    this.y = y;
    this.stopped = false;
  }
  
  public final void cancel() {stopped = true;}
  
  @Override
  public final void run() {
    // cancel() takes effect at the next loop check, even before the loop starts, so one posted
    // step may still run.
    while (velocity > 0) {
      if (stopped) break;
      owner.fan.post(new FlingStep(this));
      // Decays by 10 every 25 ms. A velocity of 40 posts 4 steps.
      velocity -= 10;
      
      try {sleep(25);}
      catch (InterruptedException e) {e.printStackTrace();}
    }
  }
}
