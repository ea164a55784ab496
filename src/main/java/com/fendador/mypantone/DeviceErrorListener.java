package com.fendador.mypantone;

import android.widget.Toast;

import com.fendador.capsure.ErrorCode;
import com.fendador.capsure.ResultCallback;
import com.fendador.capsure.ResultCode;

/** Listens for errors associated with the Capsure and displays a toast.
 *
 */
final class DeviceErrorListener extends ResultCallback {
	/**	Main activity, used for querying application context. */
	final MyPantoneMain activity;
	
	/**	Constructor. Allows access to the main activity. */
	private DeviceErrorListener(final MyPantoneMain a) {
		activity = a;
	}

	DeviceErrorListener(final MyPantoneMain a, final byte unused) {
		this(a);
	}
	
	/** Called when the Capsure reports an error; no action is taken. */
	@Override
	public final void onError(final ErrorCode code) {
		
	}
	
	/** Shows a toast in the case of a command error or command timeout. */
	@Override
	public final void onStatus(final ResultCode code) {
        // Only COMMAND_ERROR and COMMAND_TIMEOUT show a toast; every other status code is ignored.
        // Both toasts use the activity's application context and Toast.LENGTH_LONG.
        switch (code) {
            case COMMAND_ERROR:
                Toast.makeText(activity.appContext, "Command Error Occurred: Suggested to perform action again.", Toast.LENGTH_LONG).show();
                break;
            case COMMAND_TIMEOUT:
            	Toast.makeText(activity.appContext, "Bluetooth Timeout: Suggested re-synchronization.", Toast.LENGTH_LONG).show();
            	break;

        }
	}
}
