package com.fendador.mypantone;

import android.view.View;

final class ToggleConnectionListener implements View.OnClickListener {
	final MyPantoneMain activity;
	
	/**
	 * Creates the search button handler.
	 * 
	 * @param p_activity Owning activity
	 */
	ToggleConnectionListener(MyPantoneMain p_activity) {
		activity = p_activity;
	}
	
	@Override
	public void onClick(View v) {
		// The flag picks between a capsure search and a normal search, as on the keyboard action.
		if (activity.searchWithinCapsure)
			activity.performCapsureSearch();
		else
			activity.performSearch();
	}
}
