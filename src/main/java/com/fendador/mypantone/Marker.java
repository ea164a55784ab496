/*
 * Empty marker interface that declares no methods.
 */
package com.fendador.mypantone;

public interface Marker {
}
