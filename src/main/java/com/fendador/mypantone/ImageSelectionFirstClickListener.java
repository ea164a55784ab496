package com.fendador.mypantone;

import android.view.View;

final class ImageSelectionFirstClickListener implements View.OnClickListener {
    final ImageSelectionActivity activity;
    
    ImageSelectionFirstClickListener(ImageSelectionActivity activity) {
        this.activity = activity;
    }
	
	@Override
	public final void onClick(View view) {
		// Any click on this view runs fromGallery. The clicked view is
		// ignored.
		activity.fromGallery();
	}
}
