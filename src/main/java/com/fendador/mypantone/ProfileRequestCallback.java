/*
 * First stage of a two-step profile flow: a SUCCESS result asks pantoneManager for the profile
 * with a ProfileLoadCallback, and other results do nothing. A PROFILE_NOT_FOUND error falls back
 * to loadFromInputStream without a toast, while any other error shows a toast with the error's
 * message.
 */
package com.fendador.mypantone;

import com.fendador.mobiledisplaysdk.result.ProfileCallback;
import com.fendador.mobiledisplaysdk.result.ProfileException;
import com.fendador.mobiledisplaysdk.result.ProfileResult;

/** Handles the result of a display profile request. */
final class ProfileRequestCallback extends ProfileCallback {
	final MyPantoneMain activity;
	
    private ProfileRequestCallback(final MyPantoneMain a) {
		activity = a;
	}

    ProfileRequestCallback(final MyPantoneMain a, final byte unused) {
		this(a);
	}

	@Override
    public final void onProfileError(final ProfileException exception) {
        switch (exception.error) {
            case PROFILE_NOT_FOUND:
                activity.loadFromInputStream();
                return;
            default:
            	new ToastHelper(activity).showToast("An error occurred in the retrieval process -> " + exception.error.getMessage());
        }
    }

    @Override
    public final void onProfileResult(final ProfileResult result) {
        switch (result) {
            case SUCCESS:
                // The byte 0 argument selects the package-visible constructor.
                activity.pantoneManager.requestProfile(new ProfileLoadCallback(activity, (byte)0));
                return;
        }
    }
}
