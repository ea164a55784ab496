/*
 * Quit button handler for the unlicensed dialog: it closes the startup activity referenced by the
 * license callback, whatever button index arrives.
 */
package com.fendador.mypantone;

import android.content.DialogInterface;

final class QuitDialogListener implements DialogInterface.OnClickListener {

    final LicenseCheckCallback licenseCallback;

    QuitDialogListener(LicenseCheckCallback licenseCallback)
    {
        this.licenseCallback = licenseCallback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        this.licenseCallback.activity.finish();
    }
}
