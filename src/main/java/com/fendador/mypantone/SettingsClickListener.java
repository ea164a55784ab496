package com.fendador.mypantone;

import android.content.Intent;
import android.view.View;

/**
 * Settings on the failed-login alert: opens the settings, where the login can be fixed.
 */
final class SettingsClickListener implements View.OnClickListener {
    final AlertFailedCommunications activity;

    SettingsClickListener(AlertFailedCommunications activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, Preferences.class));
        activity.finish();
    }
}
