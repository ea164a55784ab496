/*
 * Reacts to the analytics checkbox being toggled. It logs an enabled or disabled Flurry event
 * every time, then sets the checkbox stored in Preferences to the new value.
 */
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
            com.flurry.android.FlurryAgent.logEvent("EventEnabledAnalytics");
        } else {
            com.flurry.android.FlurryAgent.logEvent("EventDisabledAnalytics");
        }
        Preferences.secondCheckPreference.setChecked(enabled);
        // Returning false tells the framework not to apply the change itself, but the setChecked
        // call above has already set the checkbox either way.
        return enabled;
    }
}
