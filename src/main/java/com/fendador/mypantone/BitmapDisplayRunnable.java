/*
 * Posted by MainBitmapCallback after a bitmap is created. It passes the bitmap to the activity's
 * image view and display logic on the UI thread.
 */
package com.fendador.mypantone;

import android.graphics.Bitmap;

final class BitmapDisplayRunnable implements Runnable {
	final MainBitmapCallback callback;
	private final Bitmap bitmap;
	
	BitmapDisplayRunnable(MainBitmapCallback p_callback, Bitmap p_bitmap) {
		callback = p_callback;
		bitmap = p_bitmap;
	}
	
	@Override
	public void run() {
		callback.activity.image.setBitmap(bitmap);
		callback.activity.showBitmap(bitmap);
	}
}
