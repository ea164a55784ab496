package com.fendador.mypantone;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class CapsureClickListener implements View.OnClickListener {
	final MyPantoneMain activity;
	
	/**
	 * Creates the main capsure button handler for switching to capsure mode.
	 * 
	 * @param p_activity Owning activity
	 */
	CapsureClickListener(MyPantoneMain p_activity) {
		activity = p_activity;
	}
	
	@Override
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 hides the keyboard even if it was opened explicitly, before the view changes.
		imm.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
		// The current mode is passed as the mode being left, as in HarmonyClickListener.
		activity.switchView(ViewMode.CAPSURE, MyPantoneMain.currentMode);
	}
}
