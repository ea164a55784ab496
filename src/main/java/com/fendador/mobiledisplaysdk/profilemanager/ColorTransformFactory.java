/*
 * Builds colour lookup tables (LUTs) from ICC profile paths or in-memory profile bytes, optionally
 * with a soft-proof profile, and applies them to colour values or bitmap bytes. All of the work
 * happens in the native library loaded by the static block; each Java method only forwards its
 * arguments to a matching native method. Each method except translateColorDoubles first constructs
 * a LutRequest from its arguments. A LUT returned by one of the create methods is meant to be
 * passed back as lutData to translateColorDoubles or translateBitmap.
 */
package com.fendador.mobiledisplaysdk.profilemanager;

import com.fendador.color.RgbColor;

import java.util.ArrayList;

/**
 * This class creates color lookup tables and applies them through the native library.
 *
 */
class ColorTransformFactory {

  private static ProfileCache profileCache = new ProfileCache();

  private static LutCache lutCache = new LutCache();

  /**
   * Runs once, when the class is first initialised, so the native library is loaded before any
   * native method below is called; if it cannot be found, class initialisation fails.
   */
  static 
  {
    System.loadLibrary("ColorTRUE-SDK-v1.1.1");
  }

  protected static byte[] createLut(String inputPath, long size1,
      String displayPath, WhitePoint whitePoint, byte[] data1, byte[] data2, int settingSize, int inputCS, int outputCS) {
  
    new LutRequest(inputPath, displayPath, whitePoint, settingSize, inputCS, outputCS);
    // The two extra byte arrays are passed with a size of 0 in their length slots, while size1
    // gives the length of the input profile.
    return jniCreateLutForProfiles(inputPath, size1, displayPath, data1, 0, data2, 0, settingSize, inputCS, outputCS);
  }
  
  
  protected static byte[] createSoftproofLut(String inputPath, long size1,
      String displayPath, String proofPath, int intent, WhitePoint whitePoint, byte[] data1, byte[] data2, int settingSize, int inputCS, int outputCS) {
  
    new LutRequest(inputPath, displayPath, proofPath, intent, whitePoint, settingSize, inputCS, outputCS);
    // Same as createLut, with a proof profile path and rendering intent added between the display
    // path and the extra byte arrays.
    return jniCreateLutForProfilesWithSoftproof(inputPath, size1, displayPath, proofPath, intent, data1, 0, data2, 0, settingSize, inputCS, outputCS);
  }
  
  /**
   * lab and lutData must be non-null, because their lengths are read before the native call.
   */
  protected static ArrayList<RgbColor> translateColorDoubles(int sizePerChannel, double[] lab, byte[] lutData)
  {
    ArrayList<RgbColor> rgbData = new ArrayList<RgbColor>();
    
    // The native result is a flat array of channel values, and each run of three consecutive
    // values forms one colour.
    double[] rgbColors = jniTranslateColorDoublesWithLut(sizePerChannel, lab, lab.length, lutData, lutData.length);
    
    // Integer division drops any incomplete trailing group; for example, a length of 7 gives 2
    // colours and ignores the last value.
    for(int i = 0; i < rgbColors.length/3; i++)
    {
      // For i = 1, this reads indices 3, 4 and 5. Because the array always has three elements,
      // RgbColor keeps these values rather than falling back to black.
      rgbData.add(new RgbColor(new double[]{rgbColors[3*i], rgbColors[3*i+1], rgbColors[3*i+2]}));
    }
    return rgbData;
  }
  
 
  
  protected static byte[] translateBitmap(ProfileData inputProfile, ProfileWriter printerProfile, byte[] bitmapData, int width, int height, int rowBytes, int threadCount, byte[] lutData, WhitePoint whitePoint, int size, int inputCS, int outputCS)
  { 
    if(printerProfile != null && printerProfile.profile != null) {
      // The rendering intent is passed as the enum's ordinal, so reordering that enum would change
      // the value recorded here.
      new LutRequest(inputProfile.path, inputProfile.data, printerProfile.profile.path, printerProfile.profile.data, printerProfile.renderingIntent.ordinal(), bitmapData, whitePoint, size, inputCS, outputCS);
    }
    else {
      // With no printer profile, the request gets a null path and null data and intent 0.
      // inputProfile must be non-null on both paths.
      new LutRequest(inputProfile.path, inputProfile.data, null, null, 0, bitmapData, whitePoint, size, inputCS, outputCS);
    }
    
    // rowBytes fills the native row stride slot, threadCount fills the intent slot, and the fixed
    // 4 fills the size slot.
    return jniTranslateBitmapWithLut(bitmapData, width, height, bitmapData.length, rowBytes, 4, threadCount, lutData, lutData.length);
  }

  /**
   * size1 is an int here and is widened to the long expected by the native parameter.
   */
  protected static byte[] createLutFromData(byte[] inputData, int size1, String displayPath, WhitePoint whitePoint, byte[] data2, byte[] data3, int settingSize, int inputCS, int outputCS) {
    new LutRequest(inputData, displayPath, whitePoint, settingSize, inputCS, outputCS);
    return jniCreateLutForProfilesWithData(inputData, size1, displayPath, data2, 0, data3, 0, settingSize, inputCS, outputCS);
  }

  protected static byte[] createSoftproofLutFromData(byte[] inputData, int size1, String displayPath, byte[] proofData, int size2, int intent, WhitePoint whitePoint, byte[] data3, byte[] data4, int settingSize, int inputCS, int outputCS) {
    new LutRequest(inputData, displayPath, proofData, intent, whitePoint, settingSize, inputCS, outputCS);
    // proofData and its length size2 take the slots used for the second profile buffer, followed
    // by the intent.
    return jniCreateSoftProofLutForProfileAndSoftProfileWithData(inputData, size1, displayPath, proofData, size2, intent, data3, 0, data4, 0, settingSize, inputCS, outputCS);
  }
  
  protected static byte[] createLutWithSoftproofData(byte[] inputData, long size1, String displayPath, String proofPath, int intent, WhitePoint whitePoint, byte[] data2, byte[] data3, int settingSize, int inputCS, int outputCS) {
    new LutRequest(inputData, displayPath, proofPath, intent, whitePoint, settingSize, inputCS, outputCS);
    return jniCreateLutForProfilesWithSoftproofData(inputData, size1, displayPath, proofPath, intent, data2, 0, data3, 0, settingSize, inputCS, outputCS);
  }


  /**
   * These are implemented in the loaded native library; every LUT method returns the table as raw
   * bytes.
   */
  private native static byte[] jniCreateLutForProfilesWithData(byte[] source, long size1, String f2, byte[] source2, long size2, byte[] header, long size3, int cubeSize, int inputCS, int outputCS );
  private native static byte[] jniCreateSoftProofLutForProfileAndSoftProfileWithData(byte[] source, long size1, String f2, byte[] source2, long size2, int intent, byte[] header, long size3, byte[] prof, long size4, int cubeSize, int inputCS, int outputCS );
  private native static byte[] jniCreateLutForProfilesWithSoftproofData(byte[] source, long size1, String f2, String f3, int intent, byte[] source2, long size2, byte[] prof, long size3, int cubeSize, int inputCS, int outputCS);
  private native static byte[] jniCreateLutForProfiles(String f1, long size1, String f2, byte[] source, long size2, byte[] header, long size3, int cubeSize, int inputCS, int outputCS );
  private native static byte[] jniCreateLutForProfilesWithSoftproof(String f1, long size1, String f2, String f3, int intent, byte[] source, long size2, byte[] prof, long size3, int cubeSize, int inputCS, int outputCS);
  private native static byte[] jniTranslateBitmapWithLut(byte[] source, int width, int height, int sourceLength, int rowStride, int size, int intent, byte[] lut, int length);
  private native static double[] jniTranslateColorDoublesWithLut(int sizePerChannel, double[] lab, int length, byte[] lutData, int length2);
  
}
