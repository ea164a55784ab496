package com.fendador.color;

/** Class that accommodates XYZ color data.
 */
public final class XyzColor extends AbstractColor
{
  /**
   * Kept alongside the base class coordinates, which hold X, Y and Z in that order.
   */
  private double x;
  private double y;
  private double z;


  /** Construct a new XyzColor object with value of 0 for all components.
   */
  public XyzColor()
  {
    super(new double[] { 0, 0, 0 }, ColorSpace.XYZ);
    x = 0;
    y = 0;
    z = 0;
  }


  /**
   * Construct a new XyzColor object.
   * @param xValue X value
   * @param yValue Y value
   * @param zValue Z value
   */
  public XyzColor(double xValue, double yValue, double zValue)
  {
    super(new double[] { xValue, yValue, zValue }, ColorSpace.XYZ);
    x = xValue;
    y = yValue;
    z = zValue;
  }
  
}
