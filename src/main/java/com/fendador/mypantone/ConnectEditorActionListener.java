package com.fendador.mypantone;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class ConnectEditorActionListener implements TextView.OnEditorActionListener {
	final MyPantoneMain activity;
	
	/**
	 * Creates the edit search text handler which allows keyboard action to trigger a search.
	 * 
	 * @param p_activity Owning activity
	 */
	ConnectEditorActionListener(MyPantoneMain p_activity) {
		activity = p_activity;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		// Hardware Enter arrives as IME_NULL with a key event. The event is only read in that
		// branch because the right side runs only after the IME_NULL check passes.
		if ((actionId == EditorInfo.IME_ACTION_SEARCH) || ((actionId == EditorInfo.IME_NULL) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
			if (activity.searchWithinCapsure)
				activity.performCapsureSearch();
			else
				activity.performSearch();
			
			handled = true;
		}
		
		// Returning true consumes the action, so the keyboard does not process it further.
		return handled;
	}
}
