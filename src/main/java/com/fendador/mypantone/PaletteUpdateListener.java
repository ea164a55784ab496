/*
 * Callback that receives an updated list of PaletteColor entries.
 */
package com.fendador.mypantone;

import java.util.List;

public interface PaletteUpdateListener {
    void onPalettesUpdated(List<PaletteColor> list);
}
