package com.fendador.mobiledisplaysdk.profilemanager;

/**
 * 
 * Defined whitepoints of the display
 * 
 */
public enum WhitePoint 
{
 // Uses the native whitepoint of the display.
 NATIVE,

 // Uses the D50 whitepoint.
 D50,

 // Uses the D65 whitepoint.
 D65;
}
