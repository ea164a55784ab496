/*
 * Posted to the UI thread when a sync finds the same record count and no refresh request. It shows
 * a centered toast, enables the sync button again, and closes any open progress dialog.
 */
package com.fendador.mypantone;

import android.view.Gravity;
import android.widget.Toast;

final class AlreadySyncedRunnable implements Runnable {
	final MeasureRunnable measureRunnable;
	
	AlreadySyncedRunnable(MeasureRunnable p_measureRunnable) {
		measureRunnable = p_measureRunnable;
	}
	
	@Override
	public void run() {
		Toast toast = Toast.makeText(measureRunnable.activity.getApplicationContext(), "Already Synchronized.", Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		measureRunnable.activity.capsureSyncButton.setEnabled(true);
		if (measureRunnable.activity.progressDialog != null) {
			measureRunnable.activity.progressDialog.dismiss();
			// Clearing the shared field lets the other runnables skip a dialog that is already
			// dismissed.
			measureRunnable.activity.progressDialog = null;
		}
	}
}
