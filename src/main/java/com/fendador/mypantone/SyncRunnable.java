/*
 * Starts a sync the same way ResyncClickListener does, but with no connection check or analytics.
 * It sets requiresLayoutRefresh, shows a non-cancelable progress dialog, starts the resync, and
 * disables the sync button.
 */
package com.fendador.mypantone;

import android.app.ProgressDialog;

final class SyncRunnable implements Runnable {
	final MyPantoneMain activity;
	
	SyncRunnable(MyPantoneMain p_activity) {
		activity = p_activity;
	}
	
	@Override
	public void run() {
		activity.requiresLayoutRefresh = true;
		
		activity.progressDialog = new ProgressDialog(activity.appContext);
        activity.progressDialog.setMessage("Synching...");
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.show();
        activity.startResync();
        activity.capsureSyncButton.setEnabled(false);
	}
}
