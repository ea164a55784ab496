package com.fendador.mypantone;

import android.view.View;

final class ImageSelectionSecondClickListener implements View.OnClickListener {
    final ImageSelectionActivity activity;
    
    ImageSelectionSecondClickListener(ImageSelectionActivity activity) {
        this.activity = activity;
    }
	
	@Override
	public final void onClick(View view) {
		// Same action as the first listener: ImageSelectionActivity.access$000. The clicked view
		// is ignored.
		ImageSelectionActivity.access$000(activity);
	}
}
