/*
 * Refreshable hook that makes SettingsFragment redraw its login summary from stored preferences,
 * using the app context stored in Preferences.
 */
package com.fendador.mypantone;

final class SettingsRefreshListener implements Refreshable {
    final SettingsFragment fragment;

    SettingsRefreshListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void refresh() {
        this.fragment.updateUserSummary(Preferences.appContext);
    }
}
