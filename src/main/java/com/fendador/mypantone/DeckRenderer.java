package com.fendador.mypantone;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Class to draw a fan deck.
 * 
 * 
 */
public final class DeckRenderer {

    /**
     * Shared static paints are reconfigured on every draw, so swatch drawing must stay on one
     * thread.
     */
    private static Paint fillPaint = new Paint();
    private static Paint backgroundPaint = new Paint();
    private static Paint textPaint = new Paint();
    private static Paint detailPaint = new Paint();

    /**
     * Stays 1 until updateSwatchWidth runs.
     */
    private static int swatchWidth = 1;
    /**
     * Extra downsampling multiplier applied only when scaleDown is true.
     */
    private static int sampleFactor = 4;

    public static float getScaleFactor() {
        return 1.5F;
    }

    public static Bitmap loadBackground(Context context, int bgNumber, boolean scaleDown) {
        // bgNumber is zero-based: bgNumber 0 loads "background01".
        String bckGndName = "background" + String.format("%02d", (bgNumber + 1));
        int id = context.getResources().getIdentifier(bckGndName, "drawable", context.getPackageName());
        // 0 means no drawable with that name exists in the package.
        if(id == 0) {
            return null;
        } else {
            final int sampleFactors[] = {1, 2, 4, 8, 16, 32};
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Each OutOfMemoryError retries with the next sample size: 1 to 32, or 4 to 128 when
            // scaled down. If all fail, this returns null.
            for(int i = 0; i < sampleFactors.length; i++) {
                try {
                    if(scaleDown) {
                        options.inSampleSize = sampleFactors[i] * sampleFactor;
                    } else {
                        options.inSampleSize = sampleFactors[i];
                    }

                    return BitmapFactory.decodeResource(context.getResources(), id, options);
                } catch(OutOfMemoryError e) {
                    Log.w("myChroma", "Resampling to fit the image on the screen.");
                }
            }
        }

        return null;
    }
    
    /*
    *  Starts a thread that posts a task to the UI thread.
    */
    
    public static void runInBackground(Activity activity) {
    	// The new thread only posts work to the UI thread.
    	new UiThreadStarter(activity).start();
    }
    
    /**
     * Update the static swatch width with respect to the current physical screen dimensions.
     * 
     * @param context - Context of the caller.
     */
    @SuppressWarnings("deprecation")
    public static void updateSwatchWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService( Context.WINDOW_SERVICE );
        Display screenDisplay = windowManager.getDefaultDisplay();
        Point screenSize = new Point();
        screenDisplay.getSize(screenSize);
        // A 1080-pixel-wide screen gives 135-pixel swatches and a height of 202 (202.5 truncated).
        swatchWidth = screenSize.x / 8;
    }

    /**
     * @return The swatch width currently used.
     */
    public static int getSwatchWidth() {
        return swatchWidth;
    }

    public static int getSwatchHeight(){
        return (int) (swatchWidth*1.5F);
    }

    /**
     * @return The number of columns in the fan deck.
     */
    public static int getColumnCount() {
        // This also sets the column count of the placeholder deck in DeckState.findFanDeck.
        return 7;
    } 

    public static void drawSwatch(Canvas c, int drawLeft, int drawTop, int drawRight, 
            int drawBottom, PaletteColor color) throws Exception {

        drawSwatchDetailed(c, drawLeft, drawTop, drawRight, drawBottom, color, false);
    }

    public static void drawSwatchDetailed(Canvas c, int drawLeft, int drawTop, int drawRight, 
            int drawBottom, final PaletteColor color, boolean showDetails) throws Exception {

		// A null color throws before save(), so the canvas state is untouched.
		if (color == null)
			throw new Exception("Color not defined");

		// Every save needs the restore at the end. The clip limits all drawing to this swatch.
		c.save();
		c.clipRect( drawLeft, drawTop, drawRight, drawBottom );
		fillPaint.setColor(color.getRgb() );

		backgroundPaint.setColor(Color.WHITE);

		float fillPercent = 0.63f;
		// Fill up to about half, a blank square for text
		float fillTop = drawTop + ( drawBottom - drawTop) * fillPercent;
		c.drawRect( drawLeft, drawTop, drawRight, fillTop, fillPaint );
		c.drawRect( drawLeft, fillTop  , drawRight, drawBottom, backgroundPaint );

		// Scale the text
		int swatchDim = (drawBottom - drawTop);
		float textSize;
		if ( !showDetails ) {
			// A 200-pixel swatch starts at 20-pixel text, or about 11 pixels with details.
			textSize = swatchDim/10f;
		} else {
			textSize = swatchDim/18f;
		}

		textPaint.setColor(Color.BLACK);

		textPaint.setAntiAlias(true);

		// Make the text fit
		boolean textFits = false;

		// Shrinks by 1 pixel until both the fixed heading and the color name fit in 80% of the
		// width.
		while (!textFits) {
			textPaint.setTextSize(textSize);

			float maxPixelWidth = Math.max( textPaint.measureText("CHROMA\u00ae"), textPaint.measureText( color.getName() ) );

			if ( maxPixelWidth > ( (drawRight - drawLeft) * 0.8 ) ) {
				textSize--;
			} else {
				textFits = true;
			}
		}

		int paddingX = 2;

		// Lines stack one text size apart below fillTop. An empty label is not drawn but still
		// takes its line.
		float deltaY = textSize;
		c.drawText("CHROMA\u00ae", drawLeft + paddingX, fillTop + deltaY, textPaint);
		deltaY += textSize;
		c.drawText(color.getName(), drawLeft + paddingX, fillTop + deltaY, textPaint);
		deltaY += textSize;

		if( !color.getLabel().equals("") )
			c.drawText(color.getLabel(), drawLeft + paddingX, fillTop + deltaY, textPaint);	
		// Leaves a half-line gap before the details block.
		deltaY += textSize/2;

		if (showDetails) {

			float textSizeDetails = swatchDim/28f;


			detailPaint.setColor(Color.GRAY);
			detailPaint.setAntiAlias(true);
			detailPaint.setTextSize(textSizeDetails);

			List <StringPair> details = new ArrayList <StringPair>();

			double[] labArray = color.getLab();
			details.add (new StringPair("Lab",labArray[0] + "  " + labArray[1] + "  " + labArray[2]));
			int displayColor = color.getDisplayRgb();
			int R = Color.red(displayColor);
			int G = Color.green(displayColor);
			int B = Color.blue(displayColor);

			details.add (new StringPair("RGB", R + "  " + G + "  " + B));
			// Adds one detail-line gap before the first detail row.
			deltaY += textSizeDetails;
			details.add (new StringPair("HTML", color.getHexCode()));

			if(color.hasRawValues()) {
				int[] cmykArray = color.getRawValues();
				// Expects getRawValues to hold at least four entries.
				String cmykString = "" + cmykArray[0] + "  " + cmykArray[1] + "  " + cmykArray[2] + "  " + cmykArray[3] + "  ";
				details.add(new StringPair("CMYK", cmykString));
			}

			int textWidth = 0;
			for(int i = 0; i < details.size(); i++) {
				textWidth = (int)Math.max(textWidth, detailPaint.measureText(details.get(i).first));
			}
			// Values start at 1.4 times the widest label: 40-pixel labels put values at 56 pixels.
			int colDistance = (int)(textWidth*1.4);

			for(int i = 0; i < details.size(); i++) {
				c.drawText(details.get(i).first + ":", drawLeft + paddingX, fillTop + deltaY, detailPaint);
				c.drawText(details.get(i).second, (int)(drawLeft+colDistance), fillTop + deltaY, detailPaint);	
				deltaY += textSizeDetails;
			}

		}

		c.restore();
    }

    public static void drawSwatchInRect(Canvas c, Rect drawRect, PaletteColor color) throws Exception {
        drawSwatchDetailed( c,
                drawRect.left,
                drawRect.top,
                drawRect.right,
                drawRect.bottom,
                color,
                false);
    }

    /**
     * Replaces a string or string sequence with another string or string sequence.
     * 
     * @param toBeModified - The string builder with the string to be modified.
     * @param currentWord - Word or string sequence to replace.
     * @param newWord - Word or string sequence to replace with.
     */
    public static void replaceText (StringBuilder toBeModified, String currentWord, String newWord) {
        // Replaces only the first occurrence. No match leaves the builder unchanged.
        int startIndex = toBeModified.indexOf( currentWord );
        if ( startIndex != -1 ) {
            toBeModified.replace(startIndex, startIndex + currentWord.length(), newWord);
        }
    }
    
    /**
     * Checks if the current internet connection is available and valid.
     * 
     * @param context - Caller's activity context.
     * @throws IOException Message indicating there is no internet connection available.
     */
    public static void checkInternetConnection(Context context) throws IOException {
        // Try to get the network connection services.
        ConnectivityManager service = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Throws an IOException with a localized message when there is no active network or it is
        // not connected. Otherwise it returns normally.
        NetworkInfo currentNetworkInfo = service.getActiveNetworkInfo();
        // If anything is equal to null the network is inactive and unstable
        if (currentNetworkInfo == null || !currentNetworkInfo.isConnected()) {
            // Report that no internet connection is available
            throw new IOException(context.getResources().getString(R.string.no_internet_connection));
        }
    }
}
