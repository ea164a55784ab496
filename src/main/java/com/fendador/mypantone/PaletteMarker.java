package com.fendador.mypantone;

// Marker interface
public interface PaletteMarker {
}
