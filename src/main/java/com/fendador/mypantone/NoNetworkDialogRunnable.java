/*
 * Runnable that shows a non-cancelable alert with the no-network message and a single OK button.
 * The button's FinishActivityListener closes the activity.
 */
package com.fendador.mypantone;

import android.app.Activity;
import android.app.AlertDialog;

final class NoNetworkDialogRunnable implements Runnable {
    private final Activity activity;
    final UiThreadStarter owner;

    NoNetworkDialogRunnable(UiThreadStarter owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // AlertDialog must be built and shown on the UI thread, so this run must execute there.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        // setCancelable(false) blocks dismissal by the back button or an outside touch, leaving OK
        // as the only way out.
        builder.setMessage(this.activity.getResources().getString(R.string.no_network_info)).setCancelable(false).setPositiveButton(this.activity.getResources().getString(R.string.ok), new FinishActivityListener(this, this.activity));
        builder.create().show();
    }
}
