/*
 * Posted by UiRefreshCallback so that the no-scroll Capsure UI refresh runs on the UI thread.
 */
package com.fendador.mypantone;

final class UiRefreshRunnable implements Runnable {
	final UiRefreshCallback callback;
	
	UiRefreshRunnable(final UiRefreshCallback uiRefreshCallback) {
		this.callback = uiRefreshCallback;
	}
	
	/** Refreshes the Capsure UI. */
	@Override
	public final void run() {
		callback.owner.activity.refreshCapsureUiNoScroll();
	}
}
