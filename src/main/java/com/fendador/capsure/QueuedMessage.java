package com.fendador.capsure;

import java.nio.ByteBuffer;

/**
 * Data class to aggregate a full response from the Capsure device.  When a command is sent, this
 * object represents what will be in the queue when the response gets back.
 */
final class QueuedMessage {
    /**
     * The command code submitted to the device.
     */
    protected short command;
    /**
     * The error status that came back from the device.
     */
    protected short status;
    /**
     * The length of the response from the device.
     */
    protected int length;
    /**
     * A buffer of the payload of the response, or null when there was none.
     */
    protected ByteBuffer payload;

    /**
     * @param command The command submitted to the device
     * @param status  The error status that came back from the device
     * @param length  The length of the response back from the device
     * @param payload The payload of the response, or null when there was none
     */
    QueuedMessage(short command, short status, int length, ByteBuffer payload) {
        // length is the raw length field, including 4 bytes of command and status, or -1 when it
        // could not be read. payload is null when there were no payload bytes or the read failed.
        this.command = command;
        this.status = status;
        this.length = length;
        this.payload = payload;
    }
}
