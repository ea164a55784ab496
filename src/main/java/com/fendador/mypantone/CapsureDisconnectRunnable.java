package com.fendador.mypantone;

import android.view.Gravity;
import android.widget.Toast;

/** Runnable class. Calls on the UI thread and resets the display to reflect a disconnected Capsure.
 *
 */
final class CapsureDisconnectRunnable implements Runnable {
	/** Disconnect listener, allows access to main activity. */
	final DisconnectListener owner;
	
	/** Constructor. Returns access to main activity. */
	CapsureDisconnectRunnable(final DisconnectListener l) {
		owner = l;
	}
	
	/** Resets the UI to display a connect button and notifies the user. */
	@Override
	public final void run() {
		owner.activity.capsureConnectionButton.setText("Connect");
		owner.activity.capsureConnectionButton.invalidate();
		owner.activity.mainFlipper.invalidate();
		owner.activity.capsureButton.setBackgroundResource(R.drawable.buttondisabled);
		owner.activity.capsureDisconnectImage.setAlpha(100);
		owner.activity.capsureDisconnectImage.bringToFront();
        // The toast and the scroll position reset happen only when the state changes from
        // connected. Because the flag is cleared below, repeated disconnect notifications show
        // just one toast.
        if (owner.activity.capsureConnected) {
        	final Toast disabled = Toast.makeText(owner.activity.getApplicationContext(), "Capsure Disconnected", Toast.LENGTH_SHORT);
        	disabled.setGravity(Gravity.CENTER, 0, 0);
        	disabled.show();
        	owner.activity.measurementCount = 0;
        }
        owner.activity.capsureConnected = false;
	}
}
