/*
 * Abstract hook that receives the outcome of a connection attempt as a ConnectResult.
 */
package com.fendador.capsure;

public abstract class ConnectionCallback {

    public ConnectResult result;

    public abstract void onConnectResult(ConnectResult result);
}
