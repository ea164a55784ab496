/*
 * Reads the raw sRGB profile resource into a byte array and wraps it in ProfileData. The stream is
 * closed by try-with-resources.
 */
package com.fendador.mypantone;

import android.content.res.Resources;

import com.fendador.mobiledisplaysdk.profilemanager.ProfileData;

import java.io.IOException;
import java.io.InputStream;

public final class ProfileLoader {
	public static ProfileData loadSrgbProfile(Resources resources){
		byte[] srgbProfileBytes = null;
		try (InputStream srgbProfileStream = resources.openRawResource(R.raw.srgb_input_profile)) {
			// The array is sized from available() and filled with a single read. On IOException
			// the error is printed and ProfileData is built from whatever the array holds, or from
			// null.
			srgbProfileBytes = new byte[srgbProfileStream.available()];
			srgbProfileStream.read(srgbProfileBytes);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return new ProfileData(srgbProfileBytes);
	}
}
