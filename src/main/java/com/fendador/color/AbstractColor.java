package com.fendador.color;

import java.util.Arrays;
import java.util.Objects;

/** AbstractColor class is parent of all color types and color spaces (e.g. XyzColor, RgbColor).
 *  Contains methods related to the color types that are not specific to each color type.
 *
 */
public abstract class AbstractColor 
{
  double[] coordinates;
  ColorSpace colorSpace;
  
  
  @SuppressWarnings("unused")
  private AbstractColor()
  {}
  
  
  /** Creates a new abstract color object.
   * @param coordinateValues coordinate values
   * @param requestedColorSpace color space
   */
  protected AbstractColor(double[] coordinateValues, ColorSpace requestedColorSpace)
  {
    // Copies the input so later changes to the caller's array do not affect this color. A null
    // array throws here.
    coordinates = Arrays.copyOf(coordinateValues, coordinateValues.length);
    colorSpace = requestedColorSpace;
  }
  
  
  /** Returns the color coordinates (e.g. x, y, z).
   * @return coordinates
   */
  public final double[] getCoordinates()
  {
    // Returns the stored array itself, not a copy.
    return coordinates;
  }
  
  
  /** Returns the color space specifier.
   * @return color space
   */
  public final ColorSpace getColorSpace()
  {
    return colorSpace;
  }

  
  /** Gets the number of coordinate values in the color.
   * @return number of coordinate values
   */
  public final int getCoordinateCount()
  {
    return coordinates.length;
  }

  
  @Override
  public boolean equals(Object object)
  {
    boolean equal = false;
    if (object instanceof AbstractColor)
    {
      AbstractColor abstractColor = (AbstractColor) object;
      // Both colors must have the same space and the same values in the same order. Arrays.equals
      // counts NaN as equal to NaN, but 0.0 and -0.0 as different.
      if ((colorSpace == abstractColor.colorSpace) && (Arrays.equals(coordinates, abstractColor.coordinates)))
      {
        equal = true;
      }
    }
    return equal;
  }


  @Override
  public int hashCode()
  {
    return 31 * Objects.hashCode(colorSpace) + Arrays.hashCode(coordinates);
  }

  
  @Override
  public String toString()
  {
    // Example output: "color space = RGB - coordinates = [0] = 1.0, [1] = 2.0, [2] = 3.0".
    String coordinateString = "color space = " + colorSpace.getLabel();
    coordinateString = coordinateString + " - coordinates = ";
    for (int i = 0; i < coordinates.length; i++)
    {
      coordinateString = coordinateString + "[" + i + "]" + " = " + coordinates[i];
      if (i + 1 != coordinates.length)
      {
        coordinateString = coordinateString + ", ";
      }
    }
    return coordinateString;
  }
} /* AbstractColor */
