/*
 * Send button handler: with a non-empty palette name it starts a PaletteUploadTask for the
 * activity, otherwise it shows a blank-name toast and starts nothing.
 */
package com.fendador.mypantone;

import android.view.View;
import android.widget.Toast;

final class SendClickListener implements View.OnClickListener
{
    final SendToMyPantone activity;

    SendClickListener(SendToMyPantone activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // Only the exact empty string is rejected; a name made of spaces passes this check.
        if (!this.activity.paletteNameEdit.getText().toString().equals(""))
        {
            new PaletteUploadTask(this.activity, activity.preferences, SendToMyPantone.doneCallback)
                    .execute(new Integer[] { Integer.valueOf(0) });
        }
        else
        {
            Toast.makeText(AppResources.context, "The palette name cannot be blank", Toast.LENGTH_LONG).show();
        }
    }
}
