/*
 * Toggles the capsure connection from one button, and activity.capsureConnected decides which
 * branch runs. Disconnecting happens directly on the UI thread. Connecting shows a progress dialog
 * and hands the blocking work to ConnectRunnable on a new thread. ConnectResultRunnable later sets
 * the flag and closes the dialog.
 */
package com.fendador.mypantone;

import android.app.ProgressDialog;
import android.view.View;

final class ConnectClickListener implements View.OnClickListener {
	final MyPantoneMain activity;

	/**
	 * Creates the capsure button handler for connecting/disconnecting with a capsure.
	 * 
	 * @param p_activity Owning activity
	 */
	ConnectClickListener(MyPantoneMain p_activity) {
		activity = p_activity;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		if (activity.capsureConnected) {
			// If connected, disconnect
			activity.deviceManager.close();
			
			activity.capsureButton.setBackgroundResource(R.drawable.buttondisabled);
			activity.capsureConnectionButton.setText("Connect");
			activity.capsureConnectionButton.invalidate();
			activity.mainFlipper.invalidate();
			// An alpha of 100 out of 255 leaves the disconnect overlay partly see-through.
			// ConnectResultRunnable sets it back to 0 after a successful connect.
			activity.capsureDisconnectImage.setAlpha(100);
			activity.capsureDisconnectImage.bringToFront();
			activity.capsureConnected = false;
		} else {
			// If disconnected, connect
			activity.progressDialog = new ProgressDialog(activity.appContext);
			activity.progressDialog.setMessage("Connecting...");
			// The user cannot cancel the dialog, so it stays up until ConnectResultRunnable
			// dismisses it.
			activity.progressDialog.setCancelable(false);
			activity.progressDialog.show();
			Thread connectThread = new Thread(new ConnectRunnable(this));
			connectThread.start();
		}
	}
}
