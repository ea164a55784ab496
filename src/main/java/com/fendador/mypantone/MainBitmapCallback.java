/*
 * Receives the results of bitmap creation. A created bitmap is posted to the UI thread for
 * display, and the colors are then extracted from it. An error hides the progress bar and shows a
 * toast for memory, profile or settings failures.
 */
package com.fendador.mypantone;

import android.graphics.Bitmap;
import android.view.View;

import com.fendador.mobiledisplaysdk.result.BitmapCallback;
import com.fendador.mobiledisplaysdk.result.DisplayException;

final class MainBitmapCallback extends BitmapCallback {
	final MyPantoneMain activity;
	
	/**
	 * Creates the bitmap thread result handler.
	 * 
	 * @param p_activity Owning activity
	 */
	MainBitmapCallback(MyPantoneMain p_activity) {
		activity = p_activity;
	}
	
	@Override
	public final void onBitmapCreated(Bitmap bitmap) {
		activity.runOnUiThread(new BitmapDisplayRunnable(this, bitmap));
		try {
			// Called off the UI thread, runOnUiThread only queues the display runnable. The 200 ms
			// pause gives it time to run before extractImageColors.
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		activity.extractImageColors();
	}
	
	@Override
	public final void onBitmapError(DisplayException error) {
		activity.progressBar.setVisibility(View.INVISIBLE);
		switch (error.errorCode) {
			case OUT_OF_MEMORY_ERROR:
				ToastHelper toastHelper = new ToastHelper(activity.appContext);
				toastHelper.showToast("Bitmap memory error.");
				break;
			case INVALID_INPUT_PROFILE:
			case INVALID_PRINTER_PROFILE:
			case SIMULATION_SETTINGS_NOT_FOUND:
			case INVALID_SETTINGS:
				ToastHelper toastHelper2 = new ToastHelper(activity.appContext);
				toastHelper2.showToast("Bitmap error.");
				break;
			// Any other error code hides the progress bar and shows no message.
			default:
				break;
		}
	}
}
