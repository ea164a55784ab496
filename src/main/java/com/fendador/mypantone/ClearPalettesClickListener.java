/*
 * Button handler that clears the selected colors in the shared DeckState. It first logs a Flurry
 * event when an app context is set and analytics is on.
 */
package com.fendador.mypantone;

import android.view.View;

final class ClearPalettesClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    ClearPalettesClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The null check comes first because isAnalyticsEnabled needs a context to read
        // preferences.
        if (Preferences.appContext != null && SettingsFragment.isAnalyticsEnabled(Preferences.appContext)) {
            com.flurry.android.FlurryAgent.logEvent("EventClearColors");
        }
        DeckState.getInstance().clearSelectedColors();
    }
}
