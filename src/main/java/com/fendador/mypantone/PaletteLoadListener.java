/*
 * Callback that receives a loaded raw list through onPalettesLoaded.
 */
package com.fendador.mypantone;

import java.util.List;

public interface PaletteLoadListener {
    void onPalettesLoaded(List list);
}
