package com.fendador.color;

/**
 * Enumerated Class of all possible color spaces.<br> Contains all color spaces the library can currently handle.
 */
public enum ColorSpace
{
  /** Native XYZ */
  XYZ("XYZ"),
  /** L* A* B* */
  LAB("LAB"),
  /** L* U* V* */
  LUV("LUV"),
  /** YCbCr */
  YCB("YCB"),
  /** Yxy */
  YXY("YXY"),
  /** RGB */
  RGB("RGB"),
  /** Gray */
  GRAY("GRAY"),
  /** HSV */
  HSV("HSV"),
  /** HLS */
  HLS("HLS"),
  /** CMYK */
  CMYK("CMYK"),
  /** CMY */
  CMY("CMY"),
  /** Spectral color space */
  SPECTRAL("SPECTRAL"),
  /** 5 color color space */
  FIVE_COLOR("FIVE_COLOR"),
  /** 6 color color space */
  SIX_COLOR("SIX_COLOR"),
  /** 7 color color space */
  SEVEN_COLOR("SEVEN_COLOR"),
  /** 8 color color space */
  EIGHT_COLOR("EIGHT_COLOR"),
  /** L* C h */
  LCH("LCH"),
  /** Unknown color space */
  UNKNOWN("UNKNOWN"),
  /** sRGB */
  SRGB("sRGB"),
  /** Adobe RGB */
  ADOBE_RGB("ADOBE_RGB");
  
  /**
   * Text label for the space. It matches the constant name for every value except SRGB, whose
   * label is "sRGB", so name() and getLabel() cannot be swapped for one another.
   */
  private String label;
  
  
  private ColorSpace(String p_label)
  {
    label = p_label;
  }
  
  
  /** Returns the text label for this color space.
   * @return text label
   */
  public final String getLabel() {
    return label; 
  }
}
