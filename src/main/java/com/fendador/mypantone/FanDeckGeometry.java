/*
 * Derives the fan wheel's size from its view. Radius, stroke width and inset are fixed from the
 * width at construction, while the centre is computed from the view's current size on each call.
 */
package com.fendador.mypantone;

final class FanDeckGeometry {
  final FanDeckViewFan fan;
  
  // Widget width less 4 pixels
  private int width;
  
  // Fan dimensions derived from the width
  private int radius;      
  private int strokeWidth; 
  private int inset;       
  
  public FanDeckGeometry(FanDeckViewFan fan) {
    this.fan = fan;
    
    width = fan.getWidth() - 4;
    // Example: view width 404 gives width 400, radius 200+20 = 220, stroke 44 and inset 4.
    radius = (width / 2) + (width / 20);
    strokeWidth = radius / 5;
    inset = strokeWidth / 10;
    
    // Displaced pages use a smaller, thicker ring: width 400 gives radius 192, stroke 48 and inset
    // 8.
    if (SettingsFragment.isPagesDisplaced(fan.getContext())) {
      radius = (int) ((width / 2) * 0.96);
      strokeWidth = radius / 4;
      inset *= 2;
    }
  }
  
  public final int    getInset()        {return inset;}
  public final int    getRadius()       {return radius;}
  public final int    getStrokeWidth()  {return strokeWidth;}
  public final float  getCenterX()      {return fan.getWidth() / 2;}
  /**
   * Example: height 600, radius 220 and stroke 44 give (600-220)/2 + 220 - 22 = 388.
   */
  public final float  getCenterY()      {return (fan.getHeight() - radius) / 2 + radius - (strokeWidth / 2);}
}
