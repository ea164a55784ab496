/*
 * Posted by MeasureRunnable when the status command fails. It shows a centered toast, enables the
 * sync button again, and closes the progress dialog.
 */
package com.fendador.mypantone;

import android.view.Gravity;
import android.widget.Toast;

final class MeasureNoConnectionRunnable implements Runnable {
	final MeasureRunnable measureRunnable;

	MeasureNoConnectionRunnable(MeasureRunnable p_measureRunnable) {
		measureRunnable = p_measureRunnable;
	}

	@Override
	public void run() {
		Toast toast = Toast.makeText(measureRunnable.activity.getApplicationContext(), "No Connection Established.",
				Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		measureRunnable.activity.capsureSyncButton.setEnabled(true);
		if (measureRunnable.activity.progressDialog != null) {
			measureRunnable.activity.progressDialog.dismiss();
			// Clearing the shared field makes later runnables skip this dialog.
			measureRunnable.activity.progressDialog = null;
		}
	}
}
