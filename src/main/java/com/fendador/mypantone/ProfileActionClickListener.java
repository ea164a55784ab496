/*
 * Click handler that calls openInMarket on the profile manager stored in Preferences with the app
 * context; returning false keeps default click handling.
 */
package com.fendador.mypantone;

import android.preference.Preference;

final class ProfileActionClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    ProfileActionClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        Preferences.profileManager.openInMarket(Preferences.appContext);
        return false;
    }
}
