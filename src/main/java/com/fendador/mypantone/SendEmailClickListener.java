/*
 * Email send button handler: a non-empty palette name is handed to PaletteSharer to share the
 * colors and the dialog then closes; an empty name only shows a toast and leaves the dialog open.
 */
package com.fendador.mypantone;

import android.view.View;
import android.widget.Toast;

final class SendEmailClickListener implements View.OnClickListener {
    final SendViaEmailDialog dialog;

    SendEmailClickListener(SendViaEmailDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (!this.dialog.paletteNameEdit.getText().toString().equals(""))
        {
            new PaletteSharer(this.dialog, this.dialog.paletteNameEdit.getText().toString()).shareColors();
            this.dialog.finish();
        }
        else {
            Toast.makeText(AppResources.context, "The palette name cannot be blank", Toast.LENGTH_LONG).show();
        }
    }
}
