package com.fendador.mypantone;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ApplyClickListener implements View.OnClickListener {
	final MyPantoneMain activity;
	
	/**
	 * Creates the apply button handler which triggers a search.
	 * 
	 * @param p_activity Owning activity
	 */
	ApplyClickListener(MyPantoneMain p_activity) {
		activity = p_activity;
	}
	
	@Override
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 hides the keyboard even if it was opened explicitly, before the search starts.
		imm.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
		activity.startSearch();
	}
}
