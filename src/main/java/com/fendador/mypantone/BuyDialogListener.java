package com.fendador.mypantone;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Buy on the unlicensed dialog: opens this app's store page and closes the startup screen.
 */
final class BuyDialogListener implements DialogInterface.OnClickListener {
    final LicenseCheckCallback licenseCallback;

    BuyDialogListener(LicenseCheckCallback licenseCallback)
    {
        this.licenseCallback = licenseCallback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        StartupActivity activity = this.licenseCallback.activity;
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
        activity.finish();
    }
}
