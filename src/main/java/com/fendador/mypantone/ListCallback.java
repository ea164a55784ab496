/*
 * Receives loaded palettes and passes them to ListUpdateRunnable so the dialog opens on the UI
 * thread.
 */
package com.fendador.mypantone;

import java.util.List;

final class ListCallback implements PaletteLoadListener {
	final MyPantoneMain activity;
	
	ListCallback(MyPantoneMain p_activity) {
		activity = p_activity;
	}
	
	@Override
	public void onPalettesLoaded(List p_palettes) {
		activity.runOnUiThread(new ListUpdateRunnable(this, p_palettes));
	}
}
