/*
 * Shown on the UI thread when resync is pressed with no capsure connected. It shows a centered
 * toast and enables the sync button again. No progress dialog exists on this path to close.
 */
package com.fendador.mypantone;

import android.view.Gravity;
import android.widget.Toast;

final class NoConnectionToastRunnable implements Runnable {
	final ResyncClickListener resyncListener;
	
	NoConnectionToastRunnable(ResyncClickListener p_resyncListener) {
		resyncListener = p_resyncListener;
	}

	@Override
	public void run() {
		Toast toast = Toast.makeText(resyncListener.activity.getApplicationContext(), "No Connection Established.", Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		resyncListener.activity.capsureSyncButton.setEnabled(true);
	}
}
