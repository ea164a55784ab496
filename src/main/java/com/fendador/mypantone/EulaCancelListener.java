/*
 * Closes the host activity when the license dialog is cancelled, for example with the back key,
 * since the dialog is built cancelable.
 */
package com.fendador.mypantone;

import android.app.Activity;
import android.content.DialogInterface;

final class EulaCancelListener implements DialogInterface.OnCancelListener {

    private final Activity activity;

    EulaCancelListener(Activity host) {
        this.activity = host;
    }

    // user did not accept
    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
