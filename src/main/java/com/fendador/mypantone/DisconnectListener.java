package com.fendador.mypantone;

import com.fendador.capsure.CompletionListener;

/** Returns an action when the Capsure disconnects from the device.
 *
 */
final class DisconnectListener implements CompletionListener {
	/** Main activity, allows the listener to set the screen state. */
	final MyPantoneMain activity;
	
	/** Constructor. Allows access to main activity. */
	private DisconnectListener(final MyPantoneMain a) {
		this.activity = a;
	}

	DisconnectListener(final MyPantoneMain a, final byte unused) {
		this(a);
	}
	
	/**Resets the Capsure connect/disconnect button when the Capsure disconnects. */
	@Override
	public final void onComplete() {
		// View changes are handed to runOnUiThread, which runs them at once when already on the UI
		// thread and otherwise queues them.
		activity.runOnUiThread(new CapsureDisconnectRunnable(this));
	}
}
