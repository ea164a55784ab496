/*
 * Marks the activity's data as loaded when the action it is registered for completes.
 */
package com.fendador.mypantone;

final class MainRefreshCallback implements ActionCallback {
	final MyPantoneMain activity;
	
	MainRefreshCallback(MyPantoneMain p_activity) {
		activity = p_activity;
	}
	
	@Override
	public void onAction() {
		activity.setDataLoaded();
	}
}
