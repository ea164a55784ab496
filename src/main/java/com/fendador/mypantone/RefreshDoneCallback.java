/*
 * Completion hook that RefreshViewRunnable passes to setActiveFanDeck. Its onAction does nothing.
 */
package com.fendador.mypantone;

final class RefreshDoneCallback implements ActionCallback {
	final RefreshViewRunnable refreshRunnable;
	
	RefreshDoneCallback(RefreshViewRunnable p_refreshRunnable) {
		refreshRunnable = p_refreshRunnable;
	}
	
	@Override
	public void onAction() {}
}
