/*
 * Turns gestures on the fan view into scrolling, flinging and page selection; touch events reach
 * it through handleTouch and the GestureDetector. Scrolls move fan.scrollOffset by the horizontal
 * distance divided by a factor that grows with the distance from the bottom edge. A fling starts a
 * FlingThread, which posts decaying steps back through scrollBy, and the next down cancels it. A
 * single tap turns the tap's angle from the wheel centre into a page, which is stored in DeckState
 * and reported to the fan's listener.
 */
package com.fendador.mypantone;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class FanDeckGestureListener implements GestureDetector.OnGestureListener {
  final FanDeckViewFan fan;
  
  private int              flingCount;
  private FlingThread      flingThread;
  private Context          context;
  private GestureDetector  detector;
  
  public FanDeckGestureListener(FanDeckViewFan fan, Context context) {
    this.fan       = fan;
    this.flingCount       = 0;
    this.context          = context;
    this.detector  = new GestureDetector(context, this);
  }
  /**
   * distanceY here is the gesture's distance from the bottom edge, not a movement; both callers
   * pass getHeight() minus the start y.
   */
  public final void scrollBy(float distanceX, float distanceY) {
    // Divisor grows with the distance from the bottom edge
    int delta = (int) (3.0 + distanceY * 12.0 / fan.getHeight());
    
    // Example: height 800 and 400 pixels from the bottom give delta 3 + 4800/800 = 9, so distanceX
    // -45 moves the offset by +5. Fixed page positions always divide by 20.
    int newOffset = (int) (-distanceX / (SettingsFragment.isFixedPagePositions(context) ? 20 : delta));
    // Moves smaller than one divisor truncate to 0 and are dropped; the remainder is not carried
    // to the next event.
    if (newOffset != 0) {
      fan.setScrollOffset(newOffset + fan.scrollOffset);
      fan.listener.onPageChanged(fan.currentPageIndex());
    }
  }
  
  public final boolean handleTouch(MotionEvent event) {return this.detector.onTouchEvent(event);}
  
  @Override
  public final boolean onDown(MotionEvent e) {
    // Stops any running fling, so touching the fan halts its motion.
    FanDeckViewFan.reset();
    this.flingCount = 0;
    if (this.flingThread != null) this.flingThread.cancel();
    return true;
  }
  
  @Override
  public final boolean onFling(MotionEvent e1, MotionEvent e2, float dx, float dy) {
    String message = "onFling " + String.valueOf(++flingCount) + "  (" + String.valueOf(dx) + "/" + String.valueOf(dy);
    FanDeckViewFan.reset();
    // The velocity is negated to match onScroll's sign, since scroll distances run opposite to
    // finger movement.
    this.flingThread = new FlingThread(this, -dx, fan.getHeight() - e1.getY());
    this.flingThread.start();
    return true;
  }
  
  @Override
  public final void onLongPress(MotionEvent e) {FanDeckViewFan.reset();}
  
  @Override
  public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    FanDeckViewFan.reset();
    this.scrollBy(distanceX, fan.getHeight() - e1.getY());
    return true;
  }
  
  @Override
  public final void onShowPress(MotionEvent e) {}
  
  @Override
  public final boolean onSingleTapUp(MotionEvent event) {
    FanDeckViewFan.reset();
    if (event != null  &&  fan.metrics != null) {
      //angle from the wheel's center to the tap, in degrees
      double hyp = Math.atan2(event.getY() - fan.metrics.getCenterY(), event.getX() - fan.metrics.getCenterX());
      // The angle is made absolute, 0 to 180 degrees; a tap straight above the centre gives
      // atan2(-dy, 0) = -90, hence 90.
      int offset = Math.abs((int) (hyp * 360.00 / (2 * Math.PI)));
      //Start at the beginning and figure out where it intersects a page.
      int s = -1;
      // Takes the first page whose adjusted angle exceeds the tap's angle and offsets it past the
      // current page. If none qualifies, s stays -1 and the tap changes nothing.
      for (int i = 0;  i < fan.pageCount;  ++i) {
        if (Math.abs(fan.angleFor(fan.pageCount, i) - 75 + 180) > offset) {
          s = i + fan.getCurrentPage() + 1;
          break;
        }
      }
      if (s >= 0) {
        fan.onScrolled(s);
        DeckState.getInstance().setSelectionPosition(s);
        // A missing listener is replaced by a FanSelectionListener, whose callbacks do nothing, so
        // onComplete can be called.
        if (this.fan.listener == null) this.fan.listener = new FanSelectionListener(this);
        this.fan.listener.onComplete();
      }
      return true;
    }
    // With no event or no metrics yet, the tap is reported as not handled.
    return false;
  }
}
