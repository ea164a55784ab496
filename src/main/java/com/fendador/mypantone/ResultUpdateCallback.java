/*
 * When its action fires, it posts an UpdateViewRunnable so the current view is redrawn on the UI
 * thread.
 */
package com.fendador.mypantone;

final class ResultUpdateCallback implements ActionCallback {
	final MyPantoneMain activity;
	
	ResultUpdateCallback(MyPantoneMain p_activity) {
		activity = p_activity;
	}
	
	@Override
	public void onAction() {
		activity.runOnUiThread(new UpdateViewRunnable(this));
	}
}
