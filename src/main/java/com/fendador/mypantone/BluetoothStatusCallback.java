/*
 * Handles the result of a capsure Bluetooth connect attempt. On success it logs an analytics
 * event, but only when the user has analytics turned on. On each of the three Bluetooth failure
 * results it opens the system Bluetooth settings screen, so the user can turn on the radio or pair
 * the device. Other results are ignored.
 */
package com.fendador.mypantone;

import android.content.Intent;
import android.provider.Settings;

import com.flurry.android.FlurryAgent;
import com.fendador.capsure.ConnectResult;
import com.fendador.capsure.ConnectionCallback;

import java.util.HashMap;
import java.util.Map;

final class BluetoothStatusCallback extends ConnectionCallback {
	final MyPantoneMain activity;
	
	/**
	 * Creates a hook to handle Bluetooth connection messaging.
	 * 
	 * @param p_activity Owning activity
	 */
	BluetoothStatusCallback(MyPantoneMain p_activity) {
		activity = p_activity;
	}
	
	@Override
	public final void onConnectResult(ConnectResult result) {
		switch (result) {
			case SUCCESS:
				// The settings check means no event is sent while analytics are turned off.
				if (SettingsFragment.isAnalyticsEnabled(activity)) {
					final Map<String, String> eventParams = new HashMap<String, String>();
					eventParams.put("CapsureUsedFor", "CapsureConnected");
					FlurryAgent.logEvent("EventUsingCapsure", eventParams);
				}
				
				break;
	    	case BLUETOOTH_NOT_ENABLED:
	    		Intent addIntent = new Intent();
	    		addIntent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
	    		activity.startActivity(addIntent);
	    		break;
	    	case BLUETOOTH_COULD_NOT_FIND_PAIRED_DEVICE:
	    		Intent startIntent = new Intent();
	    		startIntent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
	    		activity.startActivity(startIntent);
	    		break;
	    	case BLUETOOTH_COULD_NOT_CONNECT_WITH_PAIRED_DEVICE:
	    		Intent setupIntent = new Intent();
	    		setupIntent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
	    		activity.startActivity(setupIntent);
	    		break;
	    	// Results not listed above need no action here.
	    	default:
	    		break;
		}
	}
}
