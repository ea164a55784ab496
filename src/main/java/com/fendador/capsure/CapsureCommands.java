/*
 * Builds command frames for the device, writes them to the output stream and turns the matching
 * response into a typed result. Each command calls writeCommand, which empties responseQueue and
 * writes a marker, a length and the command code, then writes any argument bytes and calls
 * awaitResponse. awaitResponse takes the next QueuedMessage that ResponseReader put on the queue,
 * checks its command and status, and leaves its payload in the static responseBuffer, which the
 * command then parses in order. Because responseBuffer, payloadLength and responseLength are
 * static and shared, commands must not run concurrently. Results and errors reach the caller both
 * through the callback methods and through its status and error fields.
 */
package com.fendador.capsure;

import android.util.Log;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Sends messages to the device and handles interpreting the responses.
 */
final class CapsureCommands {

    /**
     * Queues handle responses that come back from the device so that we can process commands from a
     * single consistent place in time of execution.  This allows the reader to continuously read from
     * the stream of bytes and messages, but then dole out the messages as responses to commands where
     * they can be handled independently.
     */
    protected static BlockingQueue<QueuedMessage> responseQueue = new LinkedBlockingQueue<>();

    /**
     * Payload of the most recent response, set by awaitResponse and read in sequence by the
     * command that sent it; its position advances with every get, so fields must be read in the
     * order the device sends them.
     */
    private static ByteBuffer responseBuffer;

    /**
     * Asks the device for one stored record and parses it into a Measurement. It returns null
     * after reporting COMMAND_ERROR and the device's ErrorCode through the callback. The two-byte
     * argument is the record number with bit 15 set.
     */
    protected static Measurement readRecord(int recordNumber, DataOutputStream output, ResultCallback callback) {
        Measurement measurement = null;
        short code = CommandCode.CMD_GET_RECORD_DATA.getCode();
        writeCommand(output, code, 2, callback);
        // Sets bit 15 on top of the record number: for record 5, 32768 | 5 = 32773, which as a
        // short is -32763 and goes out as the bytes 0x80 0x05.
        short recordAccessBit = (short) (1 << 15 | (short) recordNumber);
        try {
            output.writeShort(recordAccessBit);
        } catch (IOException e) {
            // The status is the shared enum constant, so setting its message changes the message
            // seen by every holder of CONNECTION_ERROR.
            callback.onStatus(ResultCode.CONNECTION_ERROR);
            callback.status = ResultCode.CONNECTION_ERROR;
            callback.status.message = e.getMessage();
        }
        // Waits up to 1000 ms for the reply; on success responseBuffer holds the record starting
        // at its id.
        ErrorCode errorCode = awaitResponse(code, TimeUnit.MILLISECONDS, callback);
        if (errorCode == ErrorCode.SUCCESS) {
            // Record layout: id and year as shorts, then month, day, hour, minute and second as
            // single bytes, then three firmware and three hardware version bytes, then eleven
            // names and a final aperture byte.
            short id = responseBuffer.getShort();
            short year = responseBuffer.getShort();
            // The device sends the full year and a one-based month; the Date constructor counts
            // years from 1900 and takes a zero-based month, so 3 becomes 2.
            short month = (short) (responseBuffer.get() - 1);
            byte day = responseBuffer.get();
            byte hour = responseBuffer.get();
            byte minutes = responseBuffer.get();
            byte seconds = responseBuffer.get();

            @SuppressWarnings("deprecation")
            Date date = new Date(year - 1900, month, day, hour, minutes, seconds);

            byte firmwareMajor = responseBuffer.get();
            byte firmwareMinor = responseBuffer.get();
            byte firmwareBuild = responseBuffer.get();
            FirmwareVersion firmwareVersion = new FirmwareVersion(firmwareMajor, firmwareMinor, firmwareBuild);

            byte hardwareMajor = responseBuffer.get();
            byte hardwareMinor = responseBuffer.get();
            byte hardwareBuild = responseBuffer.get();
            HardwareVersion hardwareVersion = new HardwareVersion(hardwareMajor, hardwareMinor, hardwareBuild);

            // Scratch space for one name: everything left except the trailing aperture byte, so
            // any single name fits even if it fills the rest of the record.
            int bufferSize = responseBuffer.remaining() - 1;
            byte payloadBuffer[] = new byte[bufferSize];
            ByteBuffer byteBuffer = ByteBuffer.wrap(payloadBuffer);

            int numBytes = 0;
            char c;
            String names[] = new String[11];
            // Reads the eleven names in order; each is UTF-16LE text ended by a two-byte zero.
            // getChar and putChar both use the buffers' default big-endian order, so the bytes are
            // copied unchanged and only the final decode treats them as little-endian.
            for (short i = 0; i < names.length; i++) {
                // Stops at the terminator or when two bytes are left, so the aperture byte is
                // never read as text; once the data runs out, the remaining names come back empty.
                while (responseBuffer.remaining() > 2) {
                    c = responseBuffer.getChar();
                    if (c == '\0') {
                        break;
                    }
                    numBytes += 2;
                    byteBuffer.putChar(c);
                }
                //an odd byte is left ahead of the trailing aperture byte, so skip it.
                if (responseBuffer.remaining() == 2) {
                    responseBuffer.get();
                }
                ((Buffer) byteBuffer).position(0);

                // Decodes only the numBytes actually copied and trims surrounding whitespace; the
                // fresh buffer and zero count that follow give the next name a clean start.
                names[i] = new String(payloadBuffer, 0, numBytes, Encodings.utf16Charset).trim();
                payloadBuffer = new byte[payloadBuffer.length];
                byteBuffer = ByteBuffer.wrap(payloadBuffer);
                ((Buffer) byteBuffer).clear();
                numBytes = 0;
            }
            // The last byte is the aperture; values fromByte does not list map to UNKNOWN.
            byte apertureNum = responseBuffer.get();
            ApertureSource aperture = ApertureSource.fromByte(apertureNum);
            // The eleven names fill the Measurement's name slots in the order they were read.
            measurement = new Measurement(id, date, firmwareVersion, hardwareVersion, names[0], names[1], names[2], names[3], names[4], names[5], names[6], names[7], names[8], names[9], names[10], aperture);
            callback.onStatus(ResultCode.SUCCESS);
        } else {
            // Reports COMMAND_ERROR both through onStatus and the status field, then the device's
            // code through onError and the error field; measurement stays null.
            callback.onStatus(ResultCode.COMMAND_ERROR);
            callback.status = ResultCode.COMMAND_ERROR;
            callback.onError(errorCode);
            callback.error = errorCode;
        }

        return measurement;
    }

    /**
     * Length written in the last command frame: the argument byte count plus 2 for the command
     * code.
     */
    private static int payloadLength;

    /**
     * Length field of the last response taken from the queue, or -1 when none arrived in time.
     */
    private static int responseLength;

    /**
     * Takes the next queued response and turns its status into an ErrorCode. The queue is polled
     * for up to 1000 of the given unit, which is 1000 ms from every caller here. An empty poll is
     * turned into an InterruptedException, so a timeout and a real interrupt share one path that
     * reports COMMAND_TIMEOUT and returns ERROR_DATA_NOT_AVAILABLE.
     */
    private static ErrorCode awaitResponse(short code, TimeUnit unit, ResultCallback callback) {
        short commandCode = code;
        short statusCode = ErrorCode.ERROR_UNDEFINED.code;
        responseLength = -1;
        try {
            QueuedMessage msg = responseQueue.poll(1000, unit);
            if (msg == null) {
                throw new InterruptedException();
            }
            responseLength = msg.length;
            commandCode = msg.command;
            statusCode = msg.status;
            // A reply for a different command is treated as ERROR_UNKNOWN_CMD whatever status it
            // carried, so callers don't parse a payload meant for another command.
            if (commandCode != code) {
                ErrorCode.logError(ErrorCode.ERROR_UNKNOWN_CMD.code);
                statusCode = ErrorCode.ERROR_UNKNOWN_CMD.code;
            }
            if (statusCode != ErrorCode.SUCCESS.getCode()) {
                ErrorCode.logError(statusCode);
            }
            // Stored even on error, and null when the response had no payload.
            responseBuffer = msg.payload;
        } catch (InterruptedException e) {
            Log.e("CapsureCommand", "Bluetooth timeout occurred waiting for a command.");
            e.printStackTrace();
            callback.onStatus(ResultCode.COMMAND_TIMEOUT);
            callback.status = ResultCode.COMMAND_TIMEOUT;
            callback.status.message = e.getMessage();
            //couldn't read it in time, so we don't have a proper code here.
            return ErrorCode.ERROR_DATA_NOT_AVAILABLE;
        }
        // Maps the device status, or the substituted ERROR_UNKNOWN_CMD, to its enum; callers read
        // responseBuffer only when this is SUCCESS.
        return ErrorCode.fromValue(statusCode);
    }

    /**
     * Turns on the device's status messages by sending this command with a single argument byte of
     * 1, which makes the frame length 3. It reports only SUCCESS or COMMAND_ERROR and has no
     * payload to parse.
     */
    protected static void activateInterruptPipe(DataOutputStream output, ResultCallback callback) {
        short code = CommandCode.CMD_ACTIVATE_INTERRUPT_PIPE.getCode();
        writeCommand(output, code, 1, callback);
        try {
            output.write(1);
        } catch (IOException e) {
            callback.onStatus(ResultCode.CONNECTION_ERROR);
            callback.status = ResultCode.CONNECTION_ERROR;
            callback.status.message = e.getMessage();
        }
        ErrorCode errorCode = awaitResponse(code, TimeUnit.MILLISECONDS, callback);
        if (errorCode == ErrorCode.SUCCESS) {
            callback.onStatus(ResultCode.SUCCESS);
        } else {
            callback.onStatus(ResultCode.COMMAND_ERROR);
            callback.status = ResultCode.COMMAND_ERROR;
            callback.onError(errorCode);
            callback.error = errorCode;
        }
    }

    /**
     * Writes a command header: the frame marker 21930, which ResponseReader also matches for
     * responses, then a four-byte length covering the command code plus length argument bytes,
     * then the code itself. Callers must write exactly length bytes afterwards.
     */
    private static void writeCommand(DataOutputStream output, short code, int length, ResultCallback callback) {
        try {
            // Empties the queue first, so responses already queued from earlier commands are not
            // taken as this command's reply.
            responseQueue.clear();
            output.writeShort(21930);
            // For readRecord, a length of 2 gives 4: two bytes of code and two of record number.
            payloadLength = length + 2;
            output.writeInt(payloadLength);
            output.writeShort(code);
        } catch (IOException e) {
            Log.e("CapsureError", "Generic IO error writing a command out to the device over the connected stream.");
            callback.onStatus(ResultCode.CONNECTION_ERROR);
            callback.status = ResultCode.CONNECTION_ERROR;
            callback.status.message = e.getMessage();
        }
    }

    /**
     * Same header for commands without arguments; the length field is 2, the command code alone.
     */
    private static void writeCommand(DataOutputStream output, short code, ResultCallback callback) {
        try {
            responseQueue.clear();
            output.writeShort(21930);
            payloadLength = 2;
            output.writeInt(payloadLength);
            output.writeShort(code);
        } catch (IOException e) {
            Log.e("CapsureError", "Generic IO error writing a command out to the device over the connected stream.");
            callback.onStatus(ResultCode.CONNECTION_ERROR);
            callback.status = ResultCode.CONNECTION_ERROR;
            callback.status.message = e.getMessage();
        }
    }

    /**
     * Reads how many records the device holds and returns -1 when the command fails or times out.
     * The short count is sign-extended into the int.
     */
    protected static int getNumberOfEntries(DataOutputStream output, ResultCallback callback) {
        short code = CommandCode.CMD_NBR_OF_ENTRIES.getCode();
        writeCommand(output, code, callback);
        int numberOfEntries = -1;
        ErrorCode errorCode = awaitResponse(code, TimeUnit.MILLISECONDS, callback);
        if (errorCode == ErrorCode.SUCCESS) {
            numberOfEntries = responseBuffer.getShort();
            callback.onStatus(ResultCode.SUCCESS);
        } else {
            callback.onStatus(ResultCode.COMMAND_ERROR);
            callback.status = ResultCode.COMMAND_ERROR;
            callback.onError(errorCode);
            callback.error = errorCode;
        }
        return numberOfEntries;
    }

    /**
     * Reads the currently measured swatch as a multicolor. Layout: id and color count as shorts,
     * then a header color made of firmware and hardware bytes, five null-terminated UTF-16LE names
     * and an aperture byte, then count - 1 entries with the same layout. Returns null after
     * reporting the error when the command fails.
     */
    protected static MultiColorMeasurement getMultiColor(DataOutputStream output, ResultCallback callback) {
        short code = CommandCode.CMD_GET_MULTI_COLOR.getCode();
        writeCommand(output, code, callback);
        MultiColorMeasurement multiColorMeasurement = null;
        Measurement measurements[];
        ErrorCode errorCode = awaitResponse(code, TimeUnit.MILLISECONDS, callback);
        if (errorCode == ErrorCode.SUCCESS) {
            short id = responseBuffer.getShort();
            short numberOfColors = responseBuffer.getShort();
            measurements = new Measurement[numberOfColors];

            // Sized to everything after id and count, so any single name fits.
            int bufferSize = responseBuffer.remaining();
            byte payloadBuffer[] = new byte[bufferSize];
            ByteBuffer byteBuffer = ByteBuffer.wrap(payloadBuffer);

            int numBytes = 0;
            char c;
            String names[] = new String[5];

            byte majorVersion = responseBuffer.get();
            byte minorVersion = responseBuffer.get();
            byte buildVersion = responseBuffer.get();

            FirmwareVersion firmwareVersion = new FirmwareVersion(majorVersion, minorVersion, buildVersion);

            majorVersion = responseBuffer.get();
            minorVersion = responseBuffer.get();
            buildVersion = responseBuffer.get();

            HardwareVersion hardwareVersion = new HardwareVersion(majorVersion, minorVersion, buildVersion);

            for (int i = 0; i < 5; i++) {
                // Reads until a two-byte zero; unlike readRecord, the names here are not trimmed.
                while ((c = responseBuffer.getChar()) != '\0') {
                    numBytes += 2;
                    byteBuffer.putChar(c);
                }
                ((Buffer) byteBuffer).position(0);

                names[i] = new String(payloadBuffer, 0, numBytes, Encodings.utf16Charset);
                payloadBuffer = new byte[payloadBuffer.length];
                byteBuffer = ByteBuffer.wrap(payloadBuffer);
                ((Buffer) byteBuffer).clear();
                numBytes = 0;
            }
            // The header names are copied out because names is reused for every entry below.
            String ink1 = names[0];
            String ink2 = names[1];
            String ink3 = names[2];
            String ink4 = names[3];
            String ink5 = names[4];

            byte apertureNum = responseBuffer.get();
            ApertureSource aperture = ApertureSource.fromByte(apertureNum);

            // The header color is the first measurement; the entries follow it.
            measurements[0] = new Measurement(id, new Date(), firmwareVersion, hardwareVersion, ink1, ink2, ink3, ink4, ink5, "", "", "", "", "", "", aperture);
            // With a count of 3, the header fills index 0 and this loop reads two entries into
            // indexes 1 and 2.
            int i;
            for (i = 0; i < numberOfColors - 1; i++) {

                majorVersion = responseBuffer.get();
                minorVersion = responseBuffer.get();
                buildVersion = responseBuffer.get();

                FirmwareVersion swatchFirmware = new FirmwareVersion(majorVersion, minorVersion, buildVersion);

                majorVersion = responseBuffer.get();
                minorVersion = responseBuffer.get();
                buildVersion = responseBuffer.get();

                HardwareVersion swatchHardware = new HardwareVersion(majorVersion, minorVersion, buildVersion);

                for (int j = 0; j < 5; j++) {
                    while ((c = responseBuffer.getChar()) != '\0') {
                        numBytes += 2;
                        byteBuffer.putChar(c);
                    }
                    ((Buffer) byteBuffer).position(0);

                    names[j] = new String(payloadBuffer, 0, numBytes, Encodings.utf16Charset);
                    payloadBuffer = new byte[payloadBuffer.length];
                    byteBuffer = ByteBuffer.wrap(payloadBuffer);
                    ((Buffer) byteBuffer).clear();
                    numBytes = 0;
                }

                apertureNum = responseBuffer.get();
                aperture = ApertureSource.fromByte(apertureNum);

                // Each entry takes the header's id and the current time because the entries carry
                // neither; the six unused name slots are empty strings.
                measurements[i + 1] = new Measurement(id, new Date(), swatchFirmware, swatchHardware, names[0], names[1], names[2], names[3], names[4], "", "", "", "", "", "", aperture);
            }
            callback.onStatus(ResultCode.SUCCESS);
            // The result bundles the header fields with all measurements, header first.
            multiColorMeasurement = new MultiColorMeasurement(id, numberOfColors, firmwareVersion, hardwareVersion, ink1, ink2, ink3, ink4, ink5, measurements);
        } else {
            callback.onStatus(ResultCode.COMMAND_ERROR);
            callback.status = ResultCode.COMMAND_ERROR;
            callback.onError(errorCode);
            callback.error = errorCode;
        }
        return multiColorMeasurement;
    }
}
