/*
 * Handles the accept button of the license dialog. It stores acceptance in the given preferences
 * and then tells the host activity, if that activity implements EulaListener.
 */
package com.fendador.mypantone;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;

final class EulaAcceptListener implements DialogInterface.OnClickListener {

    private final SharedPreferences prefs;
    private final Activity activity;

    EulaAcceptListener(SharedPreferences prefs, Activity host) {
        this.prefs = prefs;
        this.activity = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        // commit writes at once, so the flag is stored before onAccepted runs and showEulaIfNeeded
        // finds it next time.
        prefs
                .edit()
                .putBoolean("eula.accepted", true)
                .commit();

        //notify caller
        if(activity instanceof EulaListener){
            ((EulaListener) activity).onAccepted();
        }
    }
}
