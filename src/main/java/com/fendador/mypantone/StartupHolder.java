/*
 * Holds a reference to the startup activity and has no behavior of its own.
 */
package com.fendador.mypantone;

final class StartupHolder {

    final StartupActivity activity;

    StartupHolder(StartupActivity activity)
    {
        this.activity = activity;
    }
}
