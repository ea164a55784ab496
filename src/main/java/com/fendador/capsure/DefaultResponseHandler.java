/*
 * A ResultCallback whose status and error hooks do nothing, so outcomes show only in its status
 * field and the caller's return value.
 */
package com.fendador.capsure;

final class DefaultResponseHandler extends ResultCallback {

    final CapsureConnection connection;

    DefaultResponseHandler(CapsureConnection connection) {
        this.connection = connection;
    }

    @Override
    public final void onStatus(ResultCode status) {
    }

    @Override
    public final void onError(ErrorCode error) {
    }
}
