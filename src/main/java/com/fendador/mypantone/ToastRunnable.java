package com.fendador.mypantone;

import android.content.Context;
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
        // Duration 0 is Toast.LENGTH_SHORT and gravity 17 is Gravity.CENTER, so the toast shows
        // briefly at the screen center.
        Toast toast = Toast.makeText(this.context, this.message, 0);
        toast.setGravity(17, 0, 0);
        toast.show();
    }
}
