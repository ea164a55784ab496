package com.fendador.mobiledisplaysdk.profilemanager;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.fendador.color.AbstractColor;
import com.fendador.color.RgbColor;
import com.fendador.color.XyzColor;
import com.fendador.color.extra.ScaledColor;
import com.fendador.mobiledisplaysdk.result.ProfileError;
import com.fendador.mobiledisplaysdk.result.ProfileException;
import com.fendador.mobiledisplaysdk.result.ProfileResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This class is used to parse the encrypted profileData.xml stream.  The file is
 * read from /sdcard/fendador/iccprofiles/ and is required for loading a profile.
 * <p/> 
 * It obtains the target and associated measurement values as well as the measurement values
 * obtained during brightness determination.
 */
class XmlStreamReader extends DefaultHandler
{    
    static native byte[] jniGetEncryptionKey();

    static 
    {
        // Static load will fire once on the first encounter of the this class
        System.loadLibrary("ColorTRUE-SDK-v1.1.1"); 
    }

    // Store that receives the linked target records.
    private static ProfileErrorCode profileStore = new ProfileErrorCode();
   
    // Hold content from xml file.
    private static ArrayList targetValues = new ArrayList();
    private static ArrayList targetMeasurements = new ArrayList();
    private static ArrayList brightnessMeasurements = new ArrayList();
    private static ArrayList brightnessLevels = new ArrayList();

    // Reader state variables.
    private static String currentText = "";
    private static double currentBrightness = 0;
    private boolean inTarget = false;
    private boolean inTargetMeasurement = false;
    private boolean inBrightness = false;

    private static Context appContext;
    
    /**
     * 
     * @param context the application context
     */
    protected XmlStreamReader(Context context)
    {
        appContext = context;
        ProfileConstants.decimalFormat.applyPattern("#000.00000000");
    }
    
    // Load target and brightness measurements from the profile
    // data XML file.
    protected final LoadResult loadProfile()
    {
        // Don't trash current chart if it exists.
        LoadResult result = new LoadResult();
        if (!targetMeasurements.isEmpty() 
                || ProfileManager.getInstance(appContext).getDisplayProfile() != null)
        {
            ProfileManager.getInstance(appContext);
            if(!ProfileManager.hasProfileChanged()) 
            {
                // No need to reload the latest profile if there hasn't been a change.
                result.status = ProfileResult.SUCCESS_ALREADY_HAVE_LATEST_REQUESTED_PROFILE;
                return result;
            }
        }
        File sdCard = Environment.getExternalStorageDirectory();
        File iccProfileDir = new File(sdCard, "fendador/iccprofiles/");
        File profileXmlFile = new File(iccProfileDir.getAbsolutePath(), "profileData.xml");
        if (profileXmlFile.exists() && !profileXmlFile.isDirectory() && profileXmlFile.getAbsolutePath() != null)
        {
            result =readProfile(profileXmlFile);
        } 
        else
        {
            result.profile = new ProfileException(ProfileError.PROFILE_NOT_FOUND,new Throwable().getStackTrace());
        }
        return result;
    }
    
    // Read in the profileData.xml file and hand to SAX Parser for stream parsing.
    private LoadResult readProfile(File profileXmlFile)
    {
        LoadResult result = new LoadResult();
        // A new calibration's data replaces what was read before.
        targetValues.clear();
        targetMeasurements.clear();
        brightnessMeasurements.clear();
        brightnessLevels.clear();
        profileStore = new ProfileErrorCode();
        FileInputStream fis = null;
        try 
        {
            // Create InputStream of file and give to this handler for parsing.
            fis = new FileInputStream(profileXmlFile);
            InputStream fis2 = null;

            // Generate the secret key.
            byte[] keyBytes = jniGetEncryptionKey();
            Key keySpec = new SecretKeySpec(keyBytes, "AES");

            // Create the decryption cipher.
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            fis2 = new CipherInputStream(fis, cipher);
            
            SAXParserFactory factory = SAXParserFactory.newInstance ();
            SAXParser parser = factory.newSAXParser ();
            parser.parse (fis2, this);
            linkMeasurements();
            fis2.close();
        } 
        catch (ParserConfigurationException e1) 
        {
            Log.w(ProfileConstants.logTag,"Parser configuration exception getting measurements from XML file.");
            result.profile = new ProfileException(ProfileError.XML_PARSING_CONFIGURATION_ERROR,e1.getStackTrace());
            return result;
        } 
        catch (SAXException e2) 
        {
            Log.w(ProfileConstants.logTag,"SAX exception getting measurements from XML file.");
            result.profile = new ProfileException(ProfileError.XML_PARSING_ERROR,e2.getStackTrace());
            return result;
        } 
        catch (IOException e3) 
        {
            Log.w(ProfileConstants.logTag,"IO exception getting measurements from XML file.");
            result.profile = new ProfileException(ProfileError.XML_IO_EXCEPTION,e3.getStackTrace());
            return result;
        } 
        catch (NoSuchAlgorithmException e)
        {
            Log.w(ProfileConstants.logTag,"No such algorithm exception getting measurements from XML file.");
            result.profile = new ProfileException(ProfileError.DECRYPTION_EXCEPTION,e.getStackTrace());
            return result;
        }
        catch (NoSuchPaddingException e)
        {
            Log.w(ProfileConstants.logTag,"No such padding exception getting measurements from XML file.");
            result.profile = new ProfileException(ProfileError.DECRYPTION_EXCEPTION,e.getStackTrace());
            return result;
        } 
        catch (InvalidKeyException e)
        {
            Log.w(ProfileConstants.logTag,"invalid encryption key exception getting measurements from XML file.");
            result.profile = new ProfileException(ProfileError.DECRYPTION_EXCEPTION,e.getStackTrace());
            return result;
        }
        finally
        {
            // The file is closed here on every path, the error paths too.
            try
            {
                if (fis != null)
                    fis.close();
            }
            catch (IOException e)
            {
            }
        }
        result.status = ProfileResult.SUCCESS;
        return result;
    }

    // Never load external entities referenced by the profile file.
    @Override
    public InputSource resolveEntity(String publicId, String systemId) throws IOException, SAXException
    {
        return new InputSource(new StringReader(""));
    }

    // Note which color list is being read and check the ColorValues element
    // for a brightness level.
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException 
    {
        super.startElement(uri, localName, qName, attributes);
        currentText = "";
        if (qName.equalsIgnoreCase("ColorList")) 
        {
            if (attributes.getValue("Name").equals("Target"))
            {
                inTarget = true;
            }
            else if (attributes.getValue("Name").equals("TargetMeasurement"))
            {
                inTargetMeasurement = true;
            }
            else if (attributes.getValue("Name").equals("BrightnessMeasurements"))
            {
                inBrightness = true;
            }
        }
        if (qName.equalsIgnoreCase("ColorValues"))
        {
            String brightnessString = attributes.getValue("BrightnessLevel");
            if (brightnessString != null)
            {
                NumberFormat f = NumberFormat.getInstance(Locale.ENGLISH);      
                try
                {
                    currentBrightness = f.parse(brightnessString).doubleValue();
                    brightnessLevels.add(new Double(currentBrightness));
                } 
                catch (ParseException e) 
                {
                    Log.e(ProfileConstants.logTag,"parse exception");
                }
            }
        }
    }
    
    // Leave the current color list, or add a completed color value to it.
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException 
    {
        super.endElement(uri, localName, qName);
        if (qName.equalsIgnoreCase("ColorList"))
        {
            if (inTarget)
            {
                inTarget= false;
            }
            else if (inTargetMeasurement)
            {
                inTargetMeasurement = false;
            }
            else if (inBrightness)
            {
                inBrightness = false;
            }
        }
        if (qName.equalsIgnoreCase("ColorValues")) 
        {
            if (inTarget)
            {
                // We have a complete RGB color so add it to the target value list.
                targetValues.add( parseRgbColor(currentText) );
            }
            else if (inTargetMeasurement)
            {
                // We have a complete XYZ color so add it to the target measurement list.
                targetMeasurements.add( parseXyzColor(currentText) );
            }
            else if (inBrightness)
            {
                // We have a complete XYZ color so add it to the brightness measurement list.
                brightnessMeasurements.add( parseLuminanceSample(currentText, currentBrightness) );
            }
        }
    }

    // Save the text content of the current element, which may come in several pieces.
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException 
    {
        super.characters(ch, start, length);
        currentText += new String(ch, start, length);
    }
    
    // Create a scaled color object from a string of an XYZ value as read
    // from the xml file.
    private static ScaledColor parseLuminanceSample(String luminance,double brightness) throws SAXException
    {
        String[] array = luminance.split(" ");
        NumberFormat f = NumberFormat.getInstance(Locale.ENGLISH);
        XyzColor xyz = null;
        try 
        {
            double x = f.parse(array[0]).doubleValue();
            double y = f.parse(array[1]).doubleValue();
            double z = f.parse(array[2]).doubleValue();
            xyz = new XyzColor(x,y,z);
        } 
        catch (ParseException e) 
        {
            Log.e(ProfileConstants.logTag,"parse exception");
            throw new SAXException(e);
        }
        return new ScaledColor(xyz,brightness);
    }
    
    // Create a RGB color object from a string of an RGB value as read
        // from the xml file.
        private static RgbColor parseRgbColor(String rgb) throws SAXException
        {
            String[] array = rgb.split(" ");
            NumberFormat f = NumberFormat.getInstance(Locale.ENGLISH);
            RgbColor color = null;
            try 
            {
                int r = (int) f.parse(array[0]).doubleValue();
                int g = (int) f.parse(array[1]).doubleValue();
                int b = (int) f.parse(array[2]).doubleValue();
                color = new RgbColor(r,g,b);
            } 
            catch (ParseException e) 
            {
                Log.e(ProfileConstants.logTag,"parse exception");
                throw new SAXException(e);
            }
            return color;
        }
    
    // Create a XYZ color object from a string of an XYZ value as read
    // from the xml file.
    private static XyzColor parseXyzColor(String xyzColor) throws SAXException
    {
        String[] array = xyzColor.split(" ");
        NumberFormat f = NumberFormat.getInstance(Locale.ENGLISH);
        XyzColor xyz = null;
        try 
        {
            double x = f.parse(array[0]).doubleValue();
            double y = f.parse(array[1]).doubleValue();
            double z = f.parse(array[2]).doubleValue();
            xyz = new XyzColor(x,y,z);
        } 
        catch (ParseException e) 
        {
            Log.e(ProfileConstants.logTag,"parse exception");
            throw new SAXException(e);
        }
        return xyz;
    }
    
    // Return list of target colors.
    protected static ArrayList getTargetList()
    {
        return targetValues;
    }

    // Add coordinate values of target into array - note target is in RGB space
    protected static double[] getTargetArray()
    {
        int arraySize = targetValues.size() * ((AbstractColor) targetValues.get(0)).getCoordinateCount(); 
        double[] targets = new double[arraySize];
        int index = 0;
        Iterator itr = targetValues.iterator();
        while (itr.hasNext()) 
        {
            AbstractColor color = (AbstractColor) itr.next();
            double[] coords = color.getCoordinates();
            targets[index] = coords[0];
            targets[index+1] = coords[1];
            targets[index+2] = coords[2];
            index += 3;
        }
        return targets;
    }
    
    // Add coordinate values of target measurement into an array - note all measurement colors are in XYZ space.
    protected static double[] getTargetMeasurementArray()
    {
        int arraySize = targetMeasurements.size() * ((AbstractColor) targetMeasurements.get(0)).getCoordinateCount(); 
        double[] measurements = new double[arraySize];
        int index = 0;
        Iterator itr = targetMeasurements.iterator();
        while (itr.hasNext()) 
        {
            AbstractColor color = (AbstractColor) itr.next();
            double[] coords = color.getCoordinates();
            measurements[index] = coords[0];
            measurements[index+1] = coords[1];
            measurements[index+2] = coords[2];
            index += 3;
        }
        return measurements;
    }
    
    // Return an array with the XYZ values from the brightness measurements on this profile.
    protected static double[] getBrightnessMeasurementArray() 
    {
        int arraySize = brightnessMeasurements.size() * ((ScaledColor) brightnessMeasurements.get(0)).getCoordinateCount(); 
        double[] measurements = new double[arraySize];
        int index = 0;
        Iterator itr = brightnessMeasurements.iterator();
        while (itr.hasNext()) 
        {
            ScaledColor color = (ScaledColor) itr.next();
            double[] coords = color.getCoordinates();
            measurements[index] = coords[0];
            measurements[index+1] = coords[1];
            measurements[index+2] = coords[2];
            index += 3;
        }
        return measurements;
    }
    
    // Return an array of the brightness levels found in the xml file.
    protected static double[] getBrightnessLevelArray() 
    {
        double[] levels = new double[brightnessLevels.size()];
        int index = 0;
        Iterator itr = brightnessLevels.iterator();
        while (itr.hasNext()) 
        {
            levels[index] = ((Double) itr.next()).doubleValue();
            index++;
        }
        return levels;
    }

    // Link measured color to its corresponding target.
    private static void linkMeasurements()
    {
        // Find matching measurement.
        for (int i=0; i < targetValues.size(); i++)
        {
            TargetRecord record = new TargetRecord((AbstractColor)targetValues.get(i));
            AbstractColor measuredValue = (AbstractColor)targetMeasurements.get(i);
            record.measurements.add(measuredValue);
            // Remove multiple measurements in same color space if present.
            for (Iterator iter = record.measurements.iterator(); iter.hasNext();) 
            {
                AbstractColor spaceColor = (AbstractColor) iter.next();
                if (measuredValue.getColorSpace() == spaceColor.getColorSpace())
                {
                    record.measurements.remove(spaceColor);
                    record.measurements.add(measuredValue);
                    break;
                }
            }
            profileStore.addRecord(record);
        }
    }
}
