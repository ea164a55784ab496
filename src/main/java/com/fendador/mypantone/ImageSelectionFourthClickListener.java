package com.fendador.mypantone;

import android.view.View;

final class ImageSelectionFourthClickListener implements View.OnClickListener {
    final ImageSelectionActivity activity;
    
    ImageSelectionFourthClickListener(ImageSelectionActivity activity) {
        this.activity = activity;
    }
	
	@Override
	public final void onClick(View view) {
		// Same action as the third listener: fromCamera. The clicked view
		// is ignored.
		activity.fromCamera();
	}
}
