/*
 * Shows the end-user license on first run. showEulaIfNeeded reads an acceptance flag from the
 * "eula" preferences. When the flag is unset, it builds a dialog whose text comes from the "eula"
 * asset, with accept, refuse and cancel each handled by its own listener.
 */
package com.fendador.mypantone;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;

final class EulaDialog {

    /**
     * Closes a stream and ignores any failure, so closing cannot replace the result being
     * returned.
     */
    private static void closeQuietly(Closeable target) {

        if(target == null) return;

        try {
            target.close();
        } catch (IOException missed) {/*ignore*/}
    }

    /**
     * Returns true only if the license was already accepted; when the dialog is shown it returns
     * false at once, and acceptance arrives later through EulaListener.
     */
    static boolean showEulaIfNeeded(Activity host) {

        final SharedPreferences prefs = host.getSharedPreferences("eula", Context.MODE_PRIVATE);
        final boolean eulaSigned = prefs.getBoolean("eula.accepted", false);

        if (!eulaSigned){

            //show dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(host);
            builder.setTitle(R.string.eula_title);
            // Being cancelable lets the back key dismiss the dialog, which EulaCancelListener
            // turns into closing the activity.
            builder.setCancelable(true);
            builder.setPositiveButton(R.string.eula_accept, new EulaAcceptListener(prefs, host));
            builder.setNegativeButton(R.string.eula_refuse, new EulaRefuseListener(host));
            builder.setOnCancelListener(new EulaCancelListener(host));
            builder.setMessage(readEulaText(host));
            AlertDialog dialog = builder.create();
            dialog.show();
        }

        return eulaSigned;
    }

    private static CharSequence readEulaText(Activity host) {

        BufferedReader reader = null;

        try {
            // The asset is read as UTF-8 line by line and each line gets a newline back, the last
            // one included.
            reader = new BufferedReader(new InputStreamReader(host.getAssets().open("eula"), "UTF-8"));

            String line;
            StringBuilder eulaText = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                eulaText.append(line).append('\n');
            }
            return eulaText;
        } catch (IOException e) {
            //fail
            return ""; //empty
        } finally {
            // Runs on both the success and the failure path, so the reader is closed either way.
            closeQuietly(reader);
        }
    }

}
