/*
 * The callback connect passes with its message-enabling command. A not-connected, connection,
 * command-error or timeout status, or any error other than SUCCESS, downgrades the pending connect
 * result to SUCCESS_BUT_COULDNT_ENABLE_MESSAGES, which connect then reports to its caller.
 */
package com.fendador.capsure;

final class StatusErrorHandler extends ResultCallback {

    final CapsureConnection connection;

    StatusErrorHandler(CapsureConnection connection) {
        this.connection = connection;
    }

    @Override
    public final void onStatus(ResultCode result) {
        switch (result) {
            case NOT_CONNECTED:
            case CONNECTION_ERROR:
            case COMMAND_ERROR:
            case COMMAND_TIMEOUT:
                // connectCallback is set by connect before it sends this command, so it is present
                // here.
                this.connection.connectCallback.result = ConnectResult.SUCCESS_BUT_COULDNT_ENABLE_MESSAGES;
                return;
            default:
                return;
        }
    }

    @Override
    public final void onError(ErrorCode error) {
        switch (error) {
            case SUCCESS:
                return;
            default:
                this.connection.connectCallback.result = ConnectResult.SUCCESS_BUT_COULDNT_ENABLE_MESSAGES;
                return;
        }
    }
}
