/*
 * Dialog button handler that finishes the given activity, ignoring which dialog or button fired.
 * NoNetworkDialogRunnable attaches it to its only button.
 */
package com.fendador.mypantone;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishActivityListener implements DialogInterface.OnClickListener {
    private final Activity activity;
    final NoNetworkDialogRunnable parent;

    FinishActivityListener(NoNetworkDialogRunnable parent, Activity activity) {
        this.parent = parent;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
