/*
 * Extracts a palette from a bitmap on its own thread. DeckState.onBitmapProcessed starts it. It
 * hands the colors to the listener and sets the model's extracting flag, which makes
 * DeckState.extractColors ignore new requests until endExtraction clears it.
 */
package com.fendador.mypantone;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.List;

final class ColorExtractionThread extends Thread
{
    private final Bitmap image;
    final DeckState model;
    private final PaletteLoadListener listener;

    ColorExtractionThread( DeckState model, Bitmap bitmap, PaletteLoadListener listener )
    {
        this.model = model;
        image = bitmap;
        this.listener = listener;
    }

    @Override
    public final void run()
    {
        List colors = (new PaletteExtractor()).extractPalette( image );
        model.extracting = true;
        try {
             // Any exception the listener throws is logged here and swallowed, so it never ends
             // the thread with an error.
             listener.onPalettesLoaded( colors );
        } catch (Exception e)
        {
             Log.e("MyChromaModel", "Colors extracted - No destination");
             e.printStackTrace();
        }
    }
}
