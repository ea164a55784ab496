/*
 * Handles the display profile fetch that ProfileRequestCallback starts after a SUCCESS result. An
 * error shows its message in a toast. An update shows a ColorUpdateProgressDialog and then loads
 * data through the activity's loadFromInputStream.
 */
package com.fendador.mypantone;

import com.fendador.mobiledisplaysdk.result.DisplayProfileCallback;
import com.fendador.mobiledisplaysdk.result.DisplayProfileException;
import com.fendador.mobiledisplaysdk.result.ProfileUpdateResult;

final class ProfileLoadCallback extends DisplayProfileCallback {
	final MyPantoneMain activity;
	
    private ProfileLoadCallback(final MyPantoneMain a) {
		activity = a;
	}

    ProfileLoadCallback(final MyPantoneMain a, final byte unused) {
		this(a);
	}

	@Override
    public final void onDisplayProfileError(final DisplayProfileException exception) {
		new ToastHelper(activity).showToast(exception.error.getMessage());
    }

    @Override
    public final void onDisplayProfileUpdated(final ProfileUpdateResult result) {
    	new ColorUpdateProgressDialog(activity).show();
        activity.loadFromInputStream();
    }
}
