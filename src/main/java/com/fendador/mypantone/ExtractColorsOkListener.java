/*
 * Sends the dialog's color list to its update listener, then dismisses the dialog. deck comes from
 * setColors.
 */
package com.fendador.mypantone;

import android.view.View;

final class ExtractColorsOkListener implements View.OnClickListener {
    final ExtractColorsDialog dialog;
    
    ExtractColorsOkListener(ExtractColorsDialog dialog) {
        this.dialog = dialog;
    }
	
	@Override
	public final void onClick(View view) {
		dialog.deck.onPalettesUpdated(dialog.colors);
		dialog.dismiss();
	}
}
