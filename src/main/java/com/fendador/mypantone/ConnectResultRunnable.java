/*
 * Finishes a connect attempt on the UI thread, posted by ConnectRunnable after connect returns. It
 * always closes the progress dialog first, then checks the result held by the session listener.
 * Success hides the disconnect overlay, restyles both buttons and sets capsureConnected. Any other
 * result only shows a failure toast.
 */
package com.fendador.mypantone;

import android.view.Gravity;
import android.widget.Toast;

import com.fendador.capsure.ConnectResult;

final class ConnectResultRunnable implements Runnable {
	final ConnectRunnable connectRunnable;

	ConnectResultRunnable(ConnectRunnable p_connectRunnable) {
		connectRunnable = p_connectRunnable;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void run() {
		if (connectRunnable.connectListener.activity.progressDialog != null) {
			connectRunnable.connectListener.activity.progressDialog.dismiss();
			connectRunnable.connectListener.activity.progressDialog = null;
		}
		
		// This is the result held by the session listener that ConnectRunnable passed to
		// deviceManager.connect.
		if (connectRunnable.connectListener.activity.sessionListener.result == ConnectResult.SUCCESS) {
			connectRunnable.connectListener.activity.capsureDisconnectImage.setAlpha(0);
			connectRunnable.connectListener.activity.capsureButton.setBackgroundResource(R.drawable.button);
			connectRunnable.connectListener.activity.capsureConnectionButton.setText("Disconnect");
			connectRunnable.connectListener.activity.capsureConnectionButton.invalidate();
			connectRunnable.connectListener.activity.mainFlipper.invalidate();
			// With the flag set, the next click on the connect button takes the disconnect branch.
			connectRunnable.connectListener.activity.capsureConnected = true;
		} else {
			Toast toast = Toast.makeText(connectRunnable.connectListener.activity.getApplicationContext(), "Connection Failed.", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
}
