/*
 * Shows a short toast on an activity's UI thread; constructing a helper replaces the static
 * currentActivity, so every helper posts to the most recently given activity.
 */
package com.fendador.mypantone;

import android.app.Activity;
import android.content.Context;

public final class ToastHelper {

    public ToastHelper(Context context) {
        // The context must be an Activity; any other Context throws ClassCastException here.
        ToastHelper.currentActivity = (Activity) context;
    }

    public static Activity currentActivity;

    public final void showToast(String message){
        ToastHelper.currentActivity.runOnUiThread(new ToastRunnable(this, ToastHelper.currentActivity, message));
    }
}
