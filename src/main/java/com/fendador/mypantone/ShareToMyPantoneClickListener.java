/*
 * myPantone option handler of the share dialog: records the dialog as the calling activity before
 * opening SendToMyPantone and, unlike the email option, leaves the dialog open.
 */
package com.fendador.mypantone;

import android.content.Intent;
import android.view.View;

final class ShareToMyPantoneClickListener implements View.OnClickListener {

    final ShareOptionsDialog dialog;

    ShareToMyPantoneClickListener(ShareOptionsDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        SendToMyPantone.setCallingActivity(this.dialog);

        Intent tempIntent = new Intent(this.dialog, SendToMyPantone.class);
        this.dialog.startActivity(tempIntent);
    }
}
