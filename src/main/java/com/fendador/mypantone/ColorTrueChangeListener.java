/*
 * Handles toggles of the color-management checkbox. It logs a Flurry enable or disable event only
 * when analytics is on, mirrors the value onto the checkbox stored in Preferences below API 24,
 * and accepts the change only when enabling.
 */
package com.fendador.mypantone;

import android.os.Build;
import android.preference.Preference;

final class ColorTrueChangeListener implements Preference.OnPreferenceChangeListener {
    final SettingsFragment fragment;

    ColorTrueChangeListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean enabled = ((Boolean) newValue).booleanValue();
        // Enabling with analytics on goes to the else branch. Every other case lands here and logs
        // the disable event only if analytics is on, so enabling with analytics off logs nothing.
        if (!enabled || !SettingsFragment.isAnalyticsEnabled(Preferences.appContext)) {
            if (SettingsFragment.isAnalyticsEnabled(Preferences.appContext)) {
                com.flurry.android.FlurryAgent.logEvent("EventDisabledColorTRUE");
            }
        } else {
            com.flurry.android.FlurryAgent.logEvent("EventEnabledColorTRUE");
        }
        // From API 24 on, the stored checkbox is not touched here.
        if (Build.VERSION.SDK_INT < 24) {
            Preferences.firstCheckPreference.setChecked(enabled);
        }
        return enabled;
    }
}
