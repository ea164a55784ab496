/*
 * Callback that receives a processed bitmap together with a palette load listener.
 */
package com.fendador.mypantone;

import android.graphics.Bitmap;

public interface ColorBitmapListener {
    void onBitmapProcessed(PaletteLoadListener paletteLoadListener, Bitmap bitmap);
}
