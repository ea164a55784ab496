package com.fendador.mypantone;

import android.view.View;

final class ImageSelectionSecondClickListener implements View.OnClickListener {
    final ImageSelectionActivity activity;
    
    ImageSelectionSecondClickListener(ImageSelectionActivity activity) {
        this.activity = activity;
    }
	
	@Override
	public final void onClick(View view) {
		// Same action as the first listener: fromGallery. The clicked view
		// is ignored.
		activity.fromGallery();
	}
}
