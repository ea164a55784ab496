/*
 * Shows the import dialog for the loaded palette list on the UI thread, then hides the activity's
 * progress bar.
 */
package com.fendador.mypantone;

import android.view.View;

import java.util.List;

final class ListUpdateRunnable implements Runnable {
	final ListCallback callback;
	private final List list;
	
	ListUpdateRunnable(ListCallback p_callback, List p_list) {
		callback = p_callback;
		list = p_list;
	}
	
	@Override
	public void run() {
		callback.activity.showImportDialog(list);
		
		callback.activity.progressBar.setVisibility(View.INVISIBLE);
	}
}
