/*
 * Closes the host activity when the user presses the refuse button of the license dialog.
 */
package com.fendador.mypantone;

import android.app.Activity;
import android.content.DialogInterface;

final class EulaRefuseListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    EulaRefuseListener(Activity host) {
        this.activity = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
