package com.fendador.mypantone;

import android.preference.Preference;

final class AnalyticsChangeListener implements Preference.OnPreferenceChangeListener {
    final SettingsFragment fragment;

    AnalyticsChangeListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean enabled = ((Boolean) newValue).booleanValue();
        if (enabled) {
            com.flurry.android.a_2.a("EventEnabledAnalytics");
        } else {
            com.flurry.android.a_2.a("EventDisabledAnalytics");
        }
        Preferences.secondCheckPreference.setChecked(enabled);
        return enabled;
    }
}
