/*
 * Runs the blocking connect sequence on the worker thread that ConnectClickListener starts. It
 * connects, sends a command without waiting, and posts the UI result. On success it compares the
 * device's record count with the last synced count, then keeps the thread alive as a message loop.
 */
package com.fendador.mypantone;

import android.os.Looper;

import com.fendador.capsure.ConnectResult;

final class ConnectRunnable implements Runnable {
	final ConnectClickListener connectListener;
	
	ConnectRunnable(ConnectClickListener p_connectListener) {
		connectListener = p_connectListener;
	}

	@Override
	public void run() {
		// Try to establish connection
		Looper.prepare();
		// The looper prepared just above is stored on the activity, and Looper.loop at the end
		// blocks this thread while the loop runs.
		connectListener.activity.looper = Looper.myLooper();
		connectListener.activity.deviceManager.connect(connectListener.activity.sessionListener);
		connectListener.activity.deviceManager.sendCommandNoWait(connectListener.activity.dataListener);
		connectListener.activity.runOnUiThread(new ConnectResultRunnable(this));
	
		if (connectListener.activity.sessionListener.result == ConnectResult.SUCCESS) {
			int latestMeasure = connectListener.activity.deviceManager.sendCommandForStatus(connectListener.activity.dataListener);
			// A sync is scheduled only when the device's record count differs from the count saved
			// by the last sync.
			if (latestMeasure != connectListener.activity.measurementCount)
				connectListener.activity.scheduleSync();
		}
		Looper.loop();
	}
}
