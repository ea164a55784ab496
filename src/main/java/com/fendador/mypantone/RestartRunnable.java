/*
 * Marks the activity's views ready first, then restores the previous view.
 */
package com.fendador.mypantone;

final class RestartRunnable implements Runnable {
	final MyPantoneMain activity;
	
	RestartRunnable(MyPantoneMain p_activity) {
		activity = p_activity;
	}
	
	@Override
	public void run() {
		activity.setViewsReady();
		activity.restoreView();
	}
}
