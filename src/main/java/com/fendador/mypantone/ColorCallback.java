/*
 * Callback that receives one palette color once it has been matched.
 */
package com.fendador.mypantone;

interface ColorCallback {
	void onColorReady(PaletteColor color);
}
