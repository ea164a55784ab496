/*
 * Click handler that shows a new ColorUpdateProgressDialog built on the app context stored in
 * Preferences; returning false leaves default handling in place.
 */
package com.fendador.mypantone;

import android.preference.Preference;

final class ConfigDialogClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    ConfigDialogClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        new ColorUpdateProgressDialog(Preferences.appContext).show();
        return false;
    }
}
