/*
 * Callback a host activity implements to learn that the user accepted the license.
 */
package com.fendador.mypantone;

interface EulaListener {

    void onAccepted();
}
