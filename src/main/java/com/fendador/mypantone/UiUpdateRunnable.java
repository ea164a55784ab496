package com.fendador.mypantone;

/**
 * Runs on the UI thread after the updates posted before it, then wakes the worker waiting for them.
 */
final class UiUpdateRunnable implements Runnable {
	final MyPantoneMain activity;

	UiUpdateRunnable(MyPantoneMain p_activity) {
		activity = p_activity;
	}

	@Override
	public void run() {
		activity.notifyUiUpdated();
	}
}
