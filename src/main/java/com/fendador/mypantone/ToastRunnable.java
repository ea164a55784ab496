/*
 * Runnable posted by ToastHelper that shows its message as a short toast in the middle of the
 * screen; it has to run on the UI thread, which runOnUiThread provides.
 */
package com.fendador.mypantone;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

final class ToastRunnable implements Runnable {

    final ToastHelper helper;

    private final Context context;
    private final String message;

    ToastRunnable(ToastHelper helper, Context context, String msg)
    {
        this.helper = helper;
        this.context = context;
        this.message = msg;
    }

    @Override
    public final void run()
    {
        Toast toast = Toast.makeText(this.context, this.message, Toast.LENGTH_SHORT);
        // Gravity.CENTER with zero offsets puts the toast in the exact middle instead of its
        // default position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
