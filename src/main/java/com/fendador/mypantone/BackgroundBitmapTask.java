package com.fendador.mypantone;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

// loads a background bitmap off the UI thread and hands it to the view
public final class BackgroundBitmapTask extends AsyncTask {

    int index;//index of the background to load
    SquareImageView viewer;//the view to display the new bitmap
    Context context;

    BackgroundBitmapTask(Context context, SquareImageView v, int i) {
        this.context = context;
        this.viewer = v;
        this.index = i;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        Bitmap[] bitmaps = new Bitmap[1];
        // Decoding runs off the UI thread. The bitmap goes through publishProgress so the view is
        // touched only on the UI thread.
        bitmaps[0] = DeckRenderer.loadBackground(this.context, this.index, true);

        publishProgress(bitmaps);

        return null;
    }

    @Override
    protected final void onProgressUpdate(Object... values) {
        // values is the one-element array built in doInBackground.
        Bitmap[] bitmaps = (Bitmap[]) values;
        super.onProgressUpdate(bitmaps);
        this.viewer.setBitmap(bitmaps[0]);
        this.viewer.invalidate();
    }

}
