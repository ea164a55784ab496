/*
 * Keeps the shared DeckState selection and the fan deck scroller in step as pages change, and
 * opens the fan deck list when selection completes.
 */
package com.fendador.mypantone;

final class SelectionCallback implements PageChangeListener {
	final MyPantoneMain activity;

	/**
	 * Creates the fandeck selection handler.
	 * 
	 * @param p_activity Owning activity
	 */
	SelectionCallback(MyPantoneMain p_activity) {
		activity = p_activity;
	}
	
	@Override
	public void onPageChanged(int value) {
		DeckState.getInstance().setSelectionPosition(value);
		activity.fanDeckScroll.onIndexChanged(value);
	}
	
	@Override
	public void onComplete() {
		activity.showFanDeckList();
	}
}
