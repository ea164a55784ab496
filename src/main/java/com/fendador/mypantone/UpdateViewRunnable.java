/*
 * Applies the current view mode again by switching from it to itself, then redraws the flipper.
 * Any exception is swallowed, and the finally block closes the progress dialog even when the
 * switch throws.
 */
package com.fendador.mypantone;

final class UpdateViewRunnable implements Runnable {
	final ResultUpdateCallback callback;
	
	UpdateViewRunnable(ResultUpdateCallback p_callback) {
		callback = p_callback;
	}
	
	@Override
	public void run() {
		try {
			callback.activity.switchView(MyPantoneMain.currentMode, MyPantoneMain.currentMode);
			callback.activity.mainFlipper.invalidate();
		} catch (Exception e) {
		} finally {
			if (callback.activity.progressDialog != null) {
				callback.activity.progressDialog.dismiss();
				callback.activity.progressDialog = null;
			}
		}
	}
}
