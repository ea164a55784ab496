package com.fendador.mypantone;

import android.view.View;

final class ImageSelectionThirdClickListener implements View.OnClickListener {
    final ImageSelectionActivity activity;
    
    ImageSelectionThirdClickListener(ImageSelectionActivity activity) {
        this.activity = activity;
    }
	
	@Override
	public final void onClick(View view) {
		// Any click runs ImageSelectionActivity.access$100. The clicked view is ignored.
		ImageSelectionActivity.access$100(activity);
	}
}
