package com.fendador.capsure;

import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * ResponseReader reads frames off the input stream of the device.  Responses to commands are
 * queued for CapsureCommands, and messages raised by the device are posted to the handler
 * provided in the constructor.
 * <p>
 * ResponseReader runs in its own thread.
 */
final class ResponseReader implements Runnable {

    /**
     * When errors are logged out, the logged messages will use this as the TAG.
     */
    protected static String logTag = "CapsureConnectionRunnable";

    /**
     * The stream of data coming in from the device.
     */
    DataInputStream input;

    /**
     * The marker of the last frame read from the stream.
     */
    short frameMarker;

    /**
     * The handler that messages from the device are posted to.
     */
    Handler handler;

    /**
     * Whether the thread should be running or not.
     */
    protected boolean running = true;

    /**
     * Sets up a new response reader.
     *
     * @param handler The handler that messages from the device are posted to.
     * @param input   The stream of data coming back from the device.
     */
    protected ResponseReader(Handler handler, DataInputStream input) {
        this.handler = handler;
        this.input = input;
        running = true;
    }

    /**
     * The utility for taking incoming codes and posting them to the API consumer.
     *
     * @param code The code being given to the consumer
     */
    private void dispatchMessage(short code) {
        Message msg = handler.obtainMessage(code);
        handler.sendMessage(msg);
    }

    /**
     * Reads a payload of the given length from the stream, growing the storage only as the
     * bytes actually arrive.
     *
     * @param length The number of bytes announced for the payload
     * @return The bytes of the payload
     * @throws IOException If the stream ends or fails before the payload is complete
     */
    private byte[] readPayload(int length) throws IOException {
        // For example, a length of 20000 is read in pieces of at most 8192, 8192 and 3616 bytes,
        // so a huge announced length costs memory only as data arrives. A read may return fewer
        // bytes than asked; the loop continues until the count is met, and end of stream raises
        // EOFException.
        int chunkSize = Math.min(length, 8192);
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunkSize);
        byte[] chunk = new byte[chunkSize];
        int remaining = length;
        while (remaining > 0) {
            int read = input.read(chunk, 0, Math.min(chunk.length, remaining));
            if (read < 0) {
                throw new EOFException();
            }
            out.write(chunk, 0, read);
            remaining -= read;
        }
        return out.toByteArray();
    }

    protected final void stop() {
        try {
            // The flag is cleared before closing, so a read that fails because of the close ends
            // the loop.
            running = false;
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs in its own thread taking messages in from the stream and then shuffling those messages
     * to the reactive calling code.
     */
    @Override
    public final void run() {
        while (running) {
            try {
                // A frame starts with a 2-byte marker. Any other value is dropped and the next two
                // bytes are tried.
                frameMarker = input.readShort();
                switch (frameMarker) {
                    //a response to a command
                    case 21930: {
                        // These defaults are queued if the header read fails, so the waiting
                        // command gets a failed result instead of waiting out its timeout.
                        int length = -1;
                        short command = CommandCode.CMD_INVALID_CMD.code;
                        short status = ErrorCode.ERROR_UNDEFINED.code;
                        int payloadLength = -1;
                        ByteBuffer byteBuffer = null;
                        try {
                            length = input.readInt();
                            command = input.readShort();
                            status = input.readShort();
                            // The length counts the 2-byte command and the 2-byte status, so a
                            // length of 10 leaves a 6-byte payload.
                            if (length < 2 + 2) {
                                throw new IOException("Invalid response length: " + length);
                            }
                            //subtract 2 for the command, 2 for the status
                            payloadLength = length - 2 - 2;
                            // With no payload bytes, the queued buffer stays null.
                            if (payloadLength > 0) {
                                byte[] bytes = readPayload(payloadLength);
                                byteBuffer = ByteBuffer.allocate(payloadLength);
                                byteBuffer.put(bytes);
                                ((Buffer) byteBuffer).position(0);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        QueuedMessage queuedResult = new QueuedMessage(command, status, length, byteBuffer);
                        CapsureCommands.responseQueue.add(queuedResult);
                        break;
                    }

                    //a message raised by the device
                    case 21947:
                        try {
                            // The length field is read and ignored. Only MSG_DELETE_RECORD has an
                            // extra short consumed here; payload bytes of other messages fall to
                            // the default case two at a time.
                            input.readInt();
                            short msgCode = input.readShort();
                            if (msgCode == MessageCode.MSG_DELETE_RECORD.value) {
                                // Stored before dispatch so the handler can read it when the
                                // message arrives.
                                CapsureConnection.deletedRecordNumber = input.readShort();
                            }
                            dispatchMessage(msgCode);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;

                    default:
                }

            } catch (IOException e) {
                // Any read failure on the marker ends the loop and tells the consumer the
                // connection is off.
                running = false;
                dispatchMessage(MessageCode.MSG_BT_OFF.getValue());
            }
        }
    }
}
