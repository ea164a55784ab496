/*
 * Forwards a tapped grid position to the dialog's selection listener and then closes the dialog.
 * If no listener is set, the tap is ignored and the dialog stays open.
 */
package com.fendador.mypantone;

import android.view.View;
import android.widget.AdapterView;

final class BackgroundItemClickListener implements AdapterView.OnItemClickListener {
	final BackgroundSelectionDialog dialog;
	
	BackgroundItemClickListener(BackgroundSelectionDialog dialog) {
		this.dialog = dialog;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		if (dialog.listener != null) {
			dialog.listener.select(position);
			dialog.dismiss();
		}
	}
}
