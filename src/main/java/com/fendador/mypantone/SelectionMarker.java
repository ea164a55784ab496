package com.fendador.mypantone;

/**
 * A marker interface with no methods.
 */
public interface SelectionMarker {
}
