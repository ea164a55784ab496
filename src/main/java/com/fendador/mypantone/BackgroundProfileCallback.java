/*
 * Receives the result of a bitmap conversion request: a converted bitmap replaces the
 * view-in-layout activity's background image, and a failure is only logged, leaving that image
 * unchanged.
 */
package com.fendador.mypantone;

import android.graphics.Bitmap;
import android.util.Log;

import com.fendador.mobiledisplaysdk.result.BitmapCallback;
import com.fendador.mobiledisplaysdk.result.DisplayException;

final class BackgroundProfileCallback extends BitmapCallback {

    final ViewInLayoutActivity activity;

    BackgroundProfileCallback(ViewInLayoutActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onBitmapCreated(Bitmap bitmap) {
        activity.backgroundImage.setImageBitmap(bitmap);
    }

    @Override
    public final void onBitmapError(DisplayException exception) {
        Log.e("MyPantone - ViewInLayout", exception.getMessage());
    }
}
