package com.fendador.mypantone;

import android.view.View;

/**
 * Switches the main view to harmony mode, passing the current mode as the one being left.
 */
final class HarmonyClickListener implements View.OnClickListener {
	final MyPantoneMain activity;
	
	/**
	 * Creates the handler for switching to harmony mode.
	 * 
	 * @param p_activity Owning activity
	 */
	HarmonyClickListener(MyPantoneMain p_activity) {
		activity = p_activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.switchView(ViewMode.HARMONY, MyPantoneMain.currentMode);
	}
}
