/*
 * Click handler that closes the NewFeaturesDialog it was built with by calling its finish method.
 */
package com.fendador.mypantone;

import android.view.View;

final class DismissDialogListener implements View.OnClickListener {
    final NewFeaturesDialog dialog;

    DismissDialogListener(NewFeaturesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.finish();
    }
}
