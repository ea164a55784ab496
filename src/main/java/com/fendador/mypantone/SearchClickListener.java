/*
 * Handles the find button by hiding the soft keyboard opened for the search field, then opening
 * the fan deck selection.
 */
package com.fendador.mypantone;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class SearchClickListener implements View.OnClickListener {
	final MyPantoneMain activity;
	
	/**
	 * Creates the find button handler.
	 * 
	 * @param p_activity Owning activity
	 */
	SearchClickListener(MyPantoneMain p_activity) {
		activity = p_activity;
	}
	
	@Override
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Passing 0 sets no hide flags, so the keyboard is hidden however it was opened.
		imm.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
		activity.openFanDeckSelect();
	}
}
