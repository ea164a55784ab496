/*
 * Button handler for the application-error dialog: a click closes the startup activity held by the
 * license callback, whatever button index is passed.
 */
package com.fendador.mypantone;

import android.content.DialogInterface;

final class CloseDialogListener implements DialogInterface.OnClickListener {

    final LicenseCheckCallback licenseCallback;

    CloseDialogListener(LicenseCheckCallback licenseCallback)
    {
        this.licenseCallback = licenseCallback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        this.licenseCallback.activity.finish();
    }
}
