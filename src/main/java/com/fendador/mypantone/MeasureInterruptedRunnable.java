/*
 * Posted by MeasureRunnable when a record read fails partway through a sync. It shows a centered
 * short toast and leaves the sync button and progress dialog alone.
 */
package com.fendador.mypantone;

import android.view.Gravity;
import android.widget.Toast;

final class MeasureInterruptedRunnable implements Runnable {
	final MeasureRunnable measureRunnable;

	MeasureInterruptedRunnable(MeasureRunnable p_measureRunnable) {
		measureRunnable = p_measureRunnable;
	}

	@Override
	public void run() {
		Toast toast = Toast.makeText(measureRunnable.activity.getApplicationContext(), "Measurement interrupted.",
				Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
