/*
 * Receives the result of loading the calibration profile for FanDeckSelectActivity. Errors other
 * than a missing profile appear as toasts. On success it asks PantoneManager to apply the profile
 * and opens the color update progress dialog once the display profile is updated, or shows that
 * error as a toast.
 */
package com.fendador.mypantone;

import com.fendador.mobiledisplaysdk.result.DisplayProfileCallback;
import com.fendador.mobiledisplaysdk.result.DisplayProfileException;
import com.fendador.mobiledisplaysdk.result.ProfileCallback;
import com.fendador.mobiledisplaysdk.result.ProfileException;
import com.fendador.mobiledisplaysdk.result.ProfileResult;
import com.fendador.mobiledisplaysdk.result.ProfileUpdateResult;

final class ProfileFetchListener extends ProfileCallback {

	final FanDeckSelectActivity activity;

	ProfileFetchListener(FanDeckSelectActivity activity) {
		this.activity = activity;
	}

	// Reports every retrieval error except a missing profile.
	@Override
	public final void onProfileError(ProfileException exception) {

		switch (exception.error) {
		// A missing profile is not shown to the user.
		case PROFILE_NOT_FOUND:
			break;
		case XML_PARSING_CONFIGURATION_ERROR:
		case XML_PARSING_ERROR:
		case XML_IO_EXCEPTION:
		case DECRYPTION_EXCEPTION:
		// The listed cases and any other error fall through to the same toast.
		default:
			String message = "An error occurred in the retrieval process -> " + exception.error.getMessage();
			new ToastHelper(activity).showToast(message);
		}
	}

	// Shows the color update progress once a new profile was received.
	@Override
	public final void onProfileResult(ProfileResult result) {
		switch(result) {
		// The activity serves as the Context for getInstance, which only matters if no manager
		// exists yet.
		case SUCCESS:
			// The new calibration's display profile is built first, then the colors update.
			PantoneManager.getInstance(activity).requestProfile(new DisplayProfileCallback() {
				@Override
				public void onDisplayProfileError(DisplayProfileException exception) {
					new ToastHelper(activity).showToast(exception.error.getMessage());
				}

				@Override
				public void onDisplayProfileUpdated(ProfileUpdateResult update) {
					new ColorUpdateProgressDialog(activity).show();
				}
			});
			break;
		// An up-to-date profile and any other result do nothing.
		case SUCCESS_ALREADY_HAVE_LATEST_REQUESTED_PROFILE:
			break;
		default:
			break;
		}
	}
}
