/*
 * Copies the remember-login checkbox state into a static flag that PaletteUploadTask reads after a
 * successful upload to decide whether to save the password.
 */
package com.fendador.mypantone;

import android.widget.CompoundButton;

final class SendToMyPantoneCheckListener
        implements CompoundButton.OnCheckedChangeListener {
    final SendToMyPantone activity;

    SendToMyPantoneCheckListener(SendToMyPantone activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        SendToMyPantone.rememberLogin = isChecked;
    }
}
