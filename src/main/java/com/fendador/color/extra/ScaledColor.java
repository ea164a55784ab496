package com.fendador.color.extra;

import com.fendador.color.AbstractColor;
import com.fendador.color.ColorSpace;

/**
 * Simple class to represent a scaled version of a color. 
 */
public final class ScaledColor extends AbstractColor
{
  /** The base color. */
  public AbstractColor base;
  /** The scale to apply to the base color. Where 1.0 means to not change the luminance. */
  public double scale;
  
  // Default constructor with zero XYZ coordinates
  @SuppressWarnings("unused")
  ScaledColor() {
    super(new double[]{0, 0, 0}, ColorSpace.XYZ);
  }
  
  /**
   * Constructs a new ScaledColor object from a base color and a scale. 
   * 
   * @param baseColor The underlying color, from which to derive the coordinates. 
   * @param colorScale The scale of the color where 1.0 represents original luminance.
   */
  public ScaledColor(AbstractColor baseColor, double colorScale) {
    // Takes the base color's coordinates and space unscaled. The scale is only stored, so
    // getCoordinates here returns the base values.
    super(baseColor.getCoordinates(), baseColor.getColorSpace());
    base = baseColor;
    scale = colorScale;
  }
}
