/*
 * Holds app-wide static state: a context, resources, the swatch grid size, and the images folder
 * path under the app's internal files directory.
 */
package com.fendador.mypantone;

import android.content.Context;
import android.content.res.Resources;

public final class AppResources {
	public static Context context;
	
	public static Resources resources;
	
	public static final String imagesDirectory(Context context) {
    	return context.getFilesDir().getAbsolutePath() + "/images";
    }
	
	public static int swatchesPerColumn = 5;
	
	/**
	 * AddSwatchRunnable uses this as the number of colors on each fan deck page.
	 */
	public static int swatchesPerRow = 6;
}
