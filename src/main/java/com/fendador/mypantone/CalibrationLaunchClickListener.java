/*
 * Click handler that starts the calibration app through the launch intent for its package,
 * obtained from the package manager stored in Preferences.
 */
package com.fendador.mypantone;

import android.preference.Preference;

final class CalibrationLaunchClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    CalibrationLaunchClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        this.fragment.startActivity(Preferences.packageManager.getLaunchIntentForPackage("com.fendador.mobiledisplaycalibration"));
        // Returning false leaves the preference's default click handling in place.
        return false;
    }
}
