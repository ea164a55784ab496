/*
 * DeckState.extractColors posts this task via runOnUiThread when the active palette has fewer than
 * 500 colors. It shows a warning dialog that carries the model, the listener and the image.
 */
package com.fendador.mypantone;

import android.graphics.Bitmap;

final class ShowWarningTask implements Runnable
{
    final DeckState model;
    private final PaletteLoadListener listener;
    private final Bitmap image;

    ShowWarningTask( DeckState model, PaletteLoadListener listener, Bitmap image )
    {
        this.model = model;
        this.listener = listener;
        this.image = image;
    }

    @Override
    public final void run()
    {
        // Show the warning dialog
        ImageExtractionWarningDialog warningDialog = new ImageExtractionWarningDialog(model.context);
        warningDialog.setTitle(model.context.getResources().getString(R.string.warning_title));
        // The dialog gets everything it needs to start the extraction itself if the user goes on.
        warningDialog.setData(model, listener, image);
        warningDialog.show();
    }
}
