package com.fendador.mobiledisplaysdk.profilemanager;

/**
 * The rendering intent for the selected profile.
 */
public enum RenderingIntent {
  /**
   * Constant order fixes each ordinal, so inserting or reordering changes ordinal() values.
   */
  PERCEPTUAL, RELATIVE_COLORIMETRIC, SATURATION, ABSOLUTE_COLORIMETRIC, RELATIVE_COLORIMETRIC_WITH_BPC
}
