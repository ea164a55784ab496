/*
 * Declares a single no-argument callback method, onDone, for implementers.
 */
package com.fendador.mypantone;

public interface DoneCallback {
    void onDone();
}
