package com.fendador.mypantone;

import android.view.View;

final class ImageSelectionThirdClickListener implements View.OnClickListener {
    final ImageSelectionActivity activity;
    
    ImageSelectionThirdClickListener(ImageSelectionActivity activity) {
        this.activity = activity;
    }
	
	@Override
	public final void onClick(View view) {
		// Any click runs fromCamera. The clicked view is ignored.
		activity.fromCamera();
	}
}
