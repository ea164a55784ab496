/*
 * A Thread started by DeckRenderer.runInBackground. Its only job is to post a
 * NoNetworkDialogRunnable to the activity's UI thread.
 */
package com.fendador.mypantone;

import android.app.Activity;

/**
 * 
 * Runs code on the UI Thread.
 */
final class UiThreadStarter
    extends Thread
{
    private final Activity activity;

    UiThreadStarter( Activity activity )
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        // The dialog work is posted to the UI thread, because Android views must be touched there.
        activity.runOnUiThread(new NoNetworkDialogRunnable(this, activity));
    }
}
