/*
 * Email option handler of the share dialog: logs an analytics event when analytics is enabled,
 * then opens SendViaEmailDialog and closes the share dialog, so going back skips it.
 */
package com.fendador.mypantone;

import android.content.Intent;
import android.view.View;

import com.flurry.android.FlurryAgent;

final class ShareEmailClickListener implements View.OnClickListener {

    final ShareOptionsDialog dialog;

    ShareEmailClickListener(ShareOptionsDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if(SettingsFragment.isAnalyticsEnabled(this.dialog)){
            // send log to flurry
            FlurryAgent.logEvent("EventSharingEmail");
        }

        Intent tempIntent = new Intent(this.dialog, SendViaEmailDialog.class);
        this.dialog.startActivity(tempIntent);
        this.dialog.finish();
    }
}
