/*
 * Stores each delivered color as the view's selected swatch and asks for a redraw with
 * postInvalidate, which can be called from a worker thread.
 */
package com.fendador.mypantone;

final class MagnifierColorListener implements ColorCallback {
    final MagnifiableImageView imageView;
    
    MagnifierColorListener(MagnifiableImageView view) {
        imageView = view;
    }
	
	@Override
	public final void onColorReady(PaletteColor color) {
		imageView.selectedSwatch = color;
		imageView.postInvalidate();
	}
}
