/*
 * Records a page change as the selection position in the shared DeckState, then tells the main fan
 * deck scroll list. onComplete does nothing.
 */
package com.fendador.mypantone;

final class MainColorPickerListener implements PageChangeListener {
    final MyPantoneMain main;
    
    MainColorPickerListener(MyPantoneMain main) {
        this.main = main;
    }
	
	@Override
	public final void onPageChanged(int page) {
		DeckState.getInstance().setSelectionPosition(page);
		this.main.fanDeckScrollList.onIndexChanged(page);
	}
	
	@Override
	public final void onComplete() {
	}
}
