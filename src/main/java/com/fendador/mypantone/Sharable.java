/*
 * Empty interface with no methods; implementing it adds no behavior.
 */
package com.fendador.mypantone;

public interface Sharable {
}
