/*
 * Starts a forced resync from the sync button. With no connection it only shows a toast. With a
 * connection it logs an analytics event if allowed and sets requiresLayoutRefresh, so
 * MeasureRunnable rebuilds the list even when the count is unchanged. It then shows a
 * non-cancelable dialog, starts the resync, and disables the button until a result runnable
 * enables it.
 */
package com.fendador.mypantone;

import android.app.ProgressDialog;
import android.view.View;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

final class ResyncClickListener implements View.OnClickListener {
	final MyPantoneMain activity;

	/**
	 * Creates the capsure button handler for resynching with a capsure.
	 * 
	 * @param p_activity Owning activity
	 */
	ResyncClickListener(MyPantoneMain p_activity) {
		activity = p_activity;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		if (!activity.capsureConnected)
			activity.runOnUiThread(new NoConnectionToastRunnable(this));
		else {
			if (SettingsFragment.isAnalyticsEnabled(activity)) {
				final Map<String, String> eventParams = new HashMap<String, String>();
				eventParams.put("CapsureUsedFor", "ForceSynchronization");
				FlurryAgent.logEvent("EventUsingCapsure", eventParams);
			}
			activity.requiresLayoutRefresh = true;
			activity.progressDialog = new ProgressDialog(activity.appContext);
			activity.progressDialog.setMessage("Re-Synching...");
			activity.progressDialog.setCancelable(false);
			activity.progressDialog.show();
			activity.startResync();
			activity.capsureSyncButton.setEnabled(false);
		}
	}
}
