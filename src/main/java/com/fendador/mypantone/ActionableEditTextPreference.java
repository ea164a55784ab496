/*
 * An EditTextPreference whose click handlers are empty: tapping the row opens no dialog, and
 * presses on the dialog's buttons never reach the base class's handling.
 */
package com.fendador.mypantone;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.util.AttributeSet;

public class ActionableEditTextPreference extends EditTextPreference {

    public ActionableEditTextPreference(Context context) {
        super(context);
    }

    public ActionableEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionableEditTextPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Clicks on the preference are ignored
    @Override
    protected void onClick() {
    }

    /**
     * A dialog still opens when code calls showDialog directly, since only the click paths are
     * blocked.
     */
    @Override
    protected void showDialog(Bundle state) {
        super.showDialog(state);
    }

    // Dialog button clicks are ignored
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
