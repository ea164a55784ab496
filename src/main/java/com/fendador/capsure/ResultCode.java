package com.fendador.capsure;

/**
 * Possible results coming back from command callbacks.
 */
public enum ResultCode {
    /**
     * The command was successful.
     */
    SUCCESS,

    /**
     * The Capsure must be connected to device in order to execute a command.
     */
    NOT_CONNECTED,

    /**
     * There was a system level problem sending a command.
     */
    CONNECTION_ERROR,

    /**
     * The Capsure device sent back an error code in the try to execute a command.
     */
    COMMAND_ERROR,

    /**
     * The system timed out waiting for a command to return from the Capsure device.
     */
    COMMAND_TIMEOUT;

    /**
     * Any additional information returned as a result of a command.
     */
    protected String message = "";
}
