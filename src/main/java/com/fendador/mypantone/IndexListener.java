/*
 * Callback that reports a changed integer index through onIndexChanged.
 */
package com.fendador.mypantone;

public interface IndexListener {
    void onIndexChanged(int i);
}
