/*
 * Single-method contract: implementers provide refresh, which takes no arguments and returns
 * nothing.
 */
package com.fendador.mypantone;

public interface Refreshable {
        void refresh();
}
