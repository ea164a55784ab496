/*
 * Runs on the UI thread after a color update. It dismisses the progress dialog, then finishes the
 * dialog's context if that context is one of three activity kinds; any other context is left open.
 */
package com.fendador.mypantone;

import android.preference.PreferenceActivity;

final class FinishActivityRunnable implements Runnable {
	final ColorUpdateTask task;

	FinishActivityRunnable(ColorUpdateTask task) {
		this.task = task;
	}	
	
	@Override
	public final void run() {
		// The dialog is dismissed before its activity is finished.
		task.dialog.dismiss();
		
		//Finish the activity that spawned this task.
		if (task.dialog.context instanceof PreferenceActivity) {
			((PreferenceActivity) task.dialog.context).finish();
		} else if (task.dialog.context instanceof ViewInLayoutActivity) {
			((ViewInLayoutActivity) task.dialog.context).finish();
		} else if (task.dialog.context instanceof FanDeckSelectActivity) {
			((FanDeckSelectActivity) task.dialog.context).finish();
		}
	}
}
