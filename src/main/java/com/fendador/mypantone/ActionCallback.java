/*
 * Declares a single no-argument callback method, onAction, for implementers.
 */
package com.fendador.mypantone;

public interface ActionCallback {
    void onAction();
}
