/*
 * Reacts to the licensing check for the startup activity. An allowed license hands control back
 * through onLicenseAllowed; an application error shows a one-button dialog whose button closes the
 * activity, and a refusal shows a dialog offering to buy or quit. Each path first checks
 * isFinishing, so nothing is shown or started once the activity is closing.
 */
package com.fendador.mypantone;

import android.app.AlertDialog;

import com.android.vending.licensing.LicenseCheckerCallback;

final class LicenseCheckCallback implements LicenseCheckerCallback {

    final StartupActivity activity;

    LicenseCheckCallback(StartupActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void allow() {
        if (!this.activity.isFinishing())
        {
            activity.onLicenseAllowed();
        }
    }

    @Override
    public final void applicationError(ApplicationErrorCode reason) {
        if (!this.activity.isFinishing())
        {
            // The reason code is put into the message text in its toString form.
            new AlertDialog.Builder(this.activity)
                    .setTitle("Application error")
                    .setMessage("An error occured connecting to the server\n (Error: " + reason + ")")
                    .setNegativeButton(R.string.ok, new CloseDialogListener(this)).create().show();
        }
    }

    @Override
    public final void dontAllow() {

        if (!this.activity.isFinishing())
        {
            new AlertDialog.Builder(this.activity)
                    .setTitle(R.string.unlicensed_dialog_title)
                    .setMessage(R.string.unlicensed_dialog_body)
                    .setPositiveButton(R.string.buy_button, new BuyDialogListener(this))
                    .setNegativeButton(R.string.quit_button, new QuitDialogListener(this)).create().show();
        }
    }
}
