package com.fendador.color;

import android.graphics.Color;

/** Class that accommodates RGB color data. 
 *
 */
public final class RgbColor extends AbstractColor
{
  /**
   * Coordinate count the array constructor accepts. Any other length gives black.
   */
  public static int componentCount = 3;
  
  // Components
  private double red;
  private double green;
  private double blue;
  
  /** Creates a new RGB color object with value of 0 for all components.
   */
  public RgbColor()
  {
    super(new double[]{0.0, 0.0, 0.0}, ColorSpace.RGB);
    red = 0.0;
    green = 0.0;
    blue = 0.0;
  }


  /**
   * Creates a new RGB color object.
   * @param redValue red value
   * @param greenValue green value
   * @param blueValue blue value
   */
  public RgbColor(double redValue, double greenValue, double blueValue)
  {
    super(new double[]{redValue, greenValue, blueValue}, ColorSpace.RGB);
    red = redValue;
    green = greenValue;
    blue = blueValue;
  }


  /**
   * Creates a new RGB color object.
   * @param coords RGB values
   */
  public RgbColor(double[] coords)
  {
    super(coords, ColorSpace.RGB);
    if (coords != null && coords.length == componentCount) {
      red = coords[0];
      green = coords[1];
      blue = coords[2];
    }
    else {
      // Wrong length: discard the copied coordinates and use black (0, 0, 0) instead.
      colorSpace = ColorSpace.RGB;
      coordinates = new double[] { 0, 0, 0 };
      red = 0;
      green = 0;
      blue = 0;
    }
  }
  
  
  /** Converts this RgbColor to an Android int color.
   *  @return the color value.
   */
  public final int toColorInt()
  {
    // Rounds half up, so 127.5 becomes 128. Components are expected in 0..255 and are not clamped
    // here. The returned color is fully opaque.
    return Color.rgb((int) Math.round(red), (int) Math.round(green), (int) Math.round(blue));
  }


  /**
   * Returns the red component of the color.
   * @return red value
   */
  public final double getRed()
  {
    return red;
  }


  /**
   * Returns the green component of the color.
   * @return green value
   */
  public final double getGreen()
  {
    return green;
  }


  /**
   * Returns the blue component of the color.
   * @return blue value
   */
  public final double getBlue()
  {
    return blue;
  }

} /* class RgbColor */
