/*
 * Last step of the startup profile chain: once the display profile request reports an update,
 * startup continues; on an error the error's message is shown as a toast and the startup activity
 * closes.
 */
package com.fendador.mypantone;

import com.fendador.mobiledisplaysdk.result.DisplayProfileCallback;
import com.fendador.mobiledisplaysdk.result.DisplayProfileException;
import com.fendador.mobiledisplaysdk.result.ProfileUpdateResult;

final class DisplayProfileListener extends DisplayProfileCallback {
    final StartupActivity activity;

    DisplayProfileListener(StartupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDisplayProfileError(DisplayProfileException exception) {

        exception.error.ordinal();
        new ToastHelper(this.activity).showToast(exception.error.getMessage());
        this.activity.finish();
    }

    @Override
    public final void onDisplayProfileUpdated(ProfileUpdateResult result) {
        // The result's value is not used; any update result leads to continueStartup.
        result.ordinal();
        this.activity.continueStartup();
    }
}
