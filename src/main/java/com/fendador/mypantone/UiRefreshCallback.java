package com.fendador.mypantone;

/** Refreshes the Capsure UI on the UI thread once the active fan deck has been set.
 *
 */
final class UiRefreshCallback implements ActionCallback {
	final CapsureMeasurementListener owner;
	
	UiRefreshCallback(final CapsureMeasurementListener listener) {
		this.owner = listener;
	}
	
	/** Refreshes the Capsure UI on the UI thread, ignoring any failure. */
	@Override
	public final void onAction() {
		// Any exception from posting the refresh is swallowed, so it never reaches the caller of
		// onAction.
		try {
			owner.activity.runOnUiThread(new UiRefreshRunnable(this));
		}
		catch(Exception e) {
			return;
		}
	}
}
