package com.fendador.mobiledisplaysdk.profilemanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.fendador.color.RgbColor;
import com.fendador.mobiledisplaysdk.result.BitmapCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 *  Performs color transformations.
 *
 */
public final class ColorTransformer 
{
    Context context;
    DisplayProfile displayProfile;
    ProfileData inputProfile;
    ProfileWriter profileWriter;
    boolean useLatestProfile = false;
    boolean cacheEnabled = true;

    /**
     * Creates a ColorTransformer using the given context and input {@link ProfileData}.
     * 
     * The display profile retrieved for the given context will be used.
     * 
     * @param context The application Context
     * @param inputProfile The ProfileData providing the color transform data
     */
    public ColorTransformer(Context context, ProfileData inputProfile) 
    {
        this.context = context.getApplicationContext();
        displayProfile = ProfileManager.getInstance(context).getDisplayProfile();
        this.inputProfile = inputProfile;
        useLatestProfile = false;
    }
    
    // Get a file location in internal storage to store the latest profile data,
    // creating the file if needed.
    private String getLatestProfilePath()
    {
        File newFile;

        String result = null;
        File dir = context.getDir("iccprofiles", Context.MODE_PRIVATE);
        newFile = new File(dir, "latestDisplayProfile.icc");

        //if the file does not exist, create it
        if(!newFile.exists())
        {
            try 
            {
                newFile.createNewFile();
            } 
            catch (IOException e) 
            {
                Log.e(ProfileConstants.logTag, "Could not create the file as intended within internal storage.");
                // No path is available.
                return result;
            }
        }

        //grab the correct file path
        if(newFile.exists())
        {
            result = newFile.getAbsolutePath();
        }

        return result;
    }
    
    /**
     * Converts the colors within the ArrayList using the color correction profile detailed in the ColorTransformer.
     * 
     * Use {@link ColorTransformer#startConversion(android.graphics.Bitmap, BitmapCallback)} to 
     * convert the colors of a bitmap. 
     * 
     * @param list: The RgbColor ArrayList used for color translation.
     * @return the translated colors, or null if no translation could be made
     */
    public final synchronized ArrayList convertColors(ArrayList list)
    {
        ArrayList translatedColors = null;
        DisplayProfileSettings settings = ProfileManager.getInstance(context).getSettings();
        if (settings == null)
        {
            // Without a display profile we won't translate colors.  Use a default return value.
            return translatedColors;
        }
        WhitePoint whitePoint = settings.getIlluminant();

        /*
         * Put the input colors into an array
         */
        double[] inputColors = new double[list.size() * 3];
        int colorArrayIndex = 0;
        for(Iterator i = list.iterator(); i.hasNext();) 
        {
            RgbColor current = (RgbColor) i.next();
            inputColors[colorArrayIndex++] = current.getRed();
            inputColors[colorArrayIndex++] = current.getGreen();
            inputColors[colorArrayIndex++] = current.getBlue();
        } 
        
        /*
         * Get the color transform data from the ProfileData
         */
        byte[] lutData = null;
        if(inputProfile == null)
        {
            return translatedColors;
        }
        
        // We need to make an IccProfile from the color transform flattened data or file 
        if (inputProfile.data != null)
        {
            // Make an ICC profile from the rgbCubeData field.
            lutData = ColorTransformFactory.createLutFromData(inputProfile.data, inputProfile.data.length
                ,getLatestProfilePath()
                ,whitePoint
                ,ProfileConstants.emptyBytes
                ,ProfileConstants.emptyBytes 
                ,LutType.E_LUT_TYPE_33_33.gridPoints
                ,LutType.E_LUT_TYPE_33_33.entryCount
                ,LutType.E_LUT_TYPE_33_33.ordinal());
        }
        else if (inputProfile.path != null)
        {
            // Make an ICC profile from the rgbCubeDataFilePath field.
            lutData = ColorTransformFactory.createLut(inputProfile.path, inputProfile.path.length()
                    ,getLatestProfilePath()
                    ,whitePoint
                    ,ProfileConstants.emptyBytes
                    ,ProfileConstants.emptyBytes 
                    ,LutType.E_LUT_TYPE_33_33.gridPoints
                    ,LutType.E_LUT_TYPE_33_33.entryCount
                    ,LutType.E_LUT_TYPE_33_33.ordinal());                
        }
        else
        {
            // Without transform data we won't translate colors.  Use a default return value.
            return translatedColors;
        }
        if (lutData == null)
        {
            // If the call to create profile failed then we won't translate colors.  Use a default return value.
            return translatedColors;
        }

        /*
         * Translate the input colors into a list of output colors
         */
        translatedColors = ColorTransformFactory.translateColorDoubles(Runtime.getRuntime().availableProcessors(), inputColors, lutData);
        return translatedColors;
    }
    
    /**
     * Performs the color transformation on the specified Bitmap object.
     * 
     * This is a non-blocking call; the resulting Bitmap will be delivered via the callback.
     * 
     * @param colorsToConvert the Bitmap to convert
     * @param callback receives the converted Bitmap
     */
    public final void startConversion(Bitmap colorsToConvert, BitmapCallback callback)
    {
        if(useLatestProfile)
        {
            new ProfileConversionTask(context, inputProfile, colorsToConvert, profileWriter,callback).execute(displayProfile);
        }
        else
        {
            new ProfileConversionTask(context, inputProfile, colorsToConvert,callback).execute(displayProfile);
        }
    }
}
