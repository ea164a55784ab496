/*
 * First step of the startup profile chain: a found profile leads to a display profile request
 * answered by DisplayProfileListener, while any lookup error ends the startup activity.
 */
package com.fendador.mypantone;

import com.fendador.mobiledisplaysdk.result.ProfileCallback;
import com.fendador.mobiledisplaysdk.result.ProfileException;
import com.fendador.mobiledisplaysdk.result.ProfileResult;

final class ProfileRetrievalListener extends ProfileCallback {
    final StartupActivity activity;

    ProfileRetrievalListener(StartupActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onProfileError(ProfileException exception) {
        String errorText;
        switch (exception.error) {
            // A missing profile is not treated as an error and startup continues, yet the finish
            // call after the switch still runs for this case.
            case PROFILE_NOT_FOUND:
                this.activity.continueStartup();
                break;
            default:
                // Every other error is shown as a toast with this fixed prefix before its message.
                String message = "An error occurred in the retrieval process -> ";
                errorText = exception.error.getMessage();
                ToastHelper toastHelper = new ToastHelper(this.activity);
                message = message + errorText;
                toastHelper.showToast(message);
        }
        this.activity.finish();
    }

    @Override
    public final void onProfileResult(ProfileResult result) {

        result.ordinal();
        this.activity.displayProfileManager.requestProfile(new DisplayProfileListener(this.activity));
    }
}
