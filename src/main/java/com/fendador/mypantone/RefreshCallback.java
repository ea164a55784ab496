package com.fendador.mypantone;

final class RefreshCallback implements ActionCallback {
	final CapsureMeasurementListener owner;
	
	RefreshCallback(final CapsureMeasurementListener listener) {
		this.owner = listener;
	}
	
	/** Callback action. Refreshes the Capsure UI, ignoring any failure. */
	@Override
	public final void onAction() {
		try {
			// Unlike UiRefreshCallback, this refreshes on the thread that calls onAction.
			// Exceptions are swallowed.
			owner.activity.refreshCapsureUiNoScroll();
		}
		catch(Exception e) {
			return;
		}
	}
}
