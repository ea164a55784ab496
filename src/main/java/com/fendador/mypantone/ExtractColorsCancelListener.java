/*
 * Closes the extraction dialog on click without passing its colors to the listener.
 */
package com.fendador.mypantone;

import android.view.View;

final class ExtractColorsCancelListener implements View.OnClickListener {
    final ExtractColorsDialog dialog;
    
    ExtractColorsCancelListener(ExtractColorsDialog dialog) {
        this.dialog = dialog;
    }
	
	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
