/*
 * A DialogPreference that shows the facebook_setup layout. The base class's close handling runs
 * only when the dialog closes with a positive result; a negative close does nothing here.
 */
package com.fendador.mypantone;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;

public class FacebookDialogPreference extends DialogPreference {
	 private Marker facebookListener;
	
    public FacebookDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated each time the dialog opens.
        setDialogLayoutResource(R.layout.facebook_setup);
    }
    
    @Override protected void onBindDialogView(View view) {
    	 super.onBindDialogView(view);
    }
    
    @Override
    protected void onDialogClosed(boolean positiveResult) {
    	if (positiveResult) {
				if (facebookListener != null) {
				}
				super.onDialogClosed(positiveResult);
		    }
    }    

    
}
