/*
 * Callback that receives the grid position of the tapped background.
 */
package com.fendador.mypantone;

public interface OnBackgroundSelectedListener {
	void select(int position);
}
