package com.fendador.mypantone;

/** The views that the main activity can switch between.
 *
 */
enum ViewMode {
	/**
	 * Declaration order fixes each ordinal, so reordering changes ordinal() values.
	 */
	UNDEFINED, FAN_DECK_FAN, FAN_DECK_LIST, IMAGE, CAPSURE, COLOR, HARMONY, SEARCH, SPLASH
}
