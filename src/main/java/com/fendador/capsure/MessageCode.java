package com.fendador.capsure;

/**
 * Message Codes represent the unique ID set preceding a message coming from the device.
 */
enum MessageCode {

    /**
     * 8705 - A test message.
     */
    MSG_TEST(Short.valueOf("0010001000000001", 2)),

    /**
     * 8707 - Signals that a measurement has started.
     */
    MSG_MEASUREMENT_START(Short.valueOf("0010001000000011", 2)),

    /**
     * 8708 - New measurement data is available.
     */
    MSG_NEW_MEASUREMENT_DATA(Short.valueOf("0010001000000100", 2)),

    /**
     * 8709 - New multi color data is available.
     */
    MSG_NEW_MULTI_COLOR_DATA(Short.valueOf("0010001000000101", 2)),

    /**
     * 8710 - Tells the app that preview mode is activated on the device.
     */
    MSG_PREVIEW_MODE_ACTIVE(Short.valueOf("0010001000000110", 2)),

    /**
     * 8711 - Tells the app that the preview mode has stopped.
     */
    MSG_PREVIEW_MODE_STOPPED(Short.valueOf("0010001000000111", 2)),

    /**
     * 8712 - The measurement is finished on the device.
     */
    MSG_MEASUREMENT_COMPLETE(Short.valueOf("0010001000001000", 2)),

    /**
     * 8713 - A new color was taken from the color picker.
     */
    MSG_NEW_COLOR_FROM_PICKER(Short.valueOf("0010001000001001", 2)),

    /**
     * 8714 - A new color was taken from the navigator.
     */
    MSG_NEW_COLOR_FROM_NAVIGATOR(Short.valueOf("0010001000001010", 2)),

    /**
     * 8715 - A color was taken from the history.
     */
    MSG_COLOR_FROM_HISTORY(Short.valueOf("0010001000001011", 2)),

    /**
     * 8794 - Signals that a record has been deleted.
     */
    MSG_DELETE_RECORD(Short.valueOf("0010001001011010", 2)),

    /**
     * 8795 - Signals that all of the records have been deleted.
     */
    MSG_DELETE_ALL_RECORDS(Short.valueOf("0010001001011011", 2)),

    /**
     * 8784 - Notification that the aperture is changed.
     */
    MSG_APERATURE_CHANGED(Short.valueOf("0010001001010000", 2)),

    /**
     * 8785 - The device mode changed.
     */
    MSG_MODE_CHANGED(Short.valueOf("0010001001010001", 2)),

    /**
     * 8786 - Indicates that calibration has started.
     */
    MSG_CALIBRATION_START(Short.valueOf("0010001001010010", 2)),

    /**
     * 8787 - Indicates that calibration has been completed.
     */
    MSG_CALIBRATION_DONE(Short.valueOf("0010001001010011", 2)),

    /**
     * 8788 - The calibration is expired.
     */
    MSG_CALIBRATION_EXPIRED(Short.valueOf("0010001001010100", 2)),

    /**
     * 8789 - The calibration process failed.
     */
    MSG_CALIBRATION_FAILED(Short.valueOf("0010001001010101", 2)),

    /**
     * 8790 - The device is not calibrated.
     */
    MSG_NOT_CALIBRATED(Short.valueOf("0010001001010110", 2)),

    /**
     * 8791 - Reports an ambient light condition.
     */
    MSG_AMBIENT_LIGHT(Short.valueOf("0010001001010111", 2)),

    /**
     * 8792 - Reports that the white tile is not open.
     */
    MSG_WHITE_TILE_NOT_OPEN(Short.valueOf("0010001001011000", 2)),

    /**
     * 8793 - Bluetooth is off or the connection was lost.
     */
    MSG_BT_OFF(Short.valueOf("0010001001011001", 2));

    /**
     * The actual message code read from the message stream.
     */
    short value;

    /**
     * The binary strings parse as signed shorts, so each must stay at or below 32767. The value
     * must also match its case label in fromCode.
     */
    MessageCode(short value) {
        this.value = value;
    }

    /**
     * Gets the MessageCode Enum from a short code.
     *
     * @param code The code being parsed off the input stream
     * @return An enum containing the actual code derived from the payload.
     */
    protected static MessageCode fromCode(short code) {
        // Stays null for any code without a case, including MSG_TEST (8705), so callers must
        // handle null.
        MessageCode messageCode = null;

        // The case labels repeat the constants' values in decimal, so a new constant needs a
        // matching case here.
        switch (code) {
            case 8707:
                messageCode = MessageCode.MSG_MEASUREMENT_START;
                break;
            case 8708:
                messageCode = MessageCode.MSG_NEW_MEASUREMENT_DATA;
                break;
            case 8709:
                messageCode = MessageCode.MSG_NEW_MULTI_COLOR_DATA;
                break;
            case 8710:
                messageCode = MessageCode.MSG_PREVIEW_MODE_ACTIVE;
                break;
            case 8711:
                messageCode = MessageCode.MSG_PREVIEW_MODE_STOPPED;
                break;
            case 8712:
                messageCode = MessageCode.MSG_MEASUREMENT_COMPLETE;
                break;
            case 8713:
                messageCode = MessageCode.MSG_NEW_COLOR_FROM_PICKER;
                break;
            case 8714:
                messageCode = MessageCode.MSG_NEW_COLOR_FROM_NAVIGATOR;
                break;
            case 8715:
                messageCode = MessageCode.MSG_COLOR_FROM_HISTORY;
                break;
            // ResponseReader reads one extra short after this code and stores it in
            // CapsureConnection.deletedRecordNumber.
            case 8794:
                messageCode = MessageCode.MSG_DELETE_RECORD;
                break;
            case 8795:
                messageCode = MessageCode.MSG_DELETE_ALL_RECORDS;
                break;
            case 8784:
                messageCode = MessageCode.MSG_APERATURE_CHANGED;
                break;
            case 8785:
                messageCode = MessageCode.MSG_MODE_CHANGED;
                break;
            case 8786:
                messageCode = MessageCode.MSG_CALIBRATION_START;
                break;
            case 8787:
                messageCode = MessageCode.MSG_CALIBRATION_DONE;
                break;
            case 8788:
                messageCode = MessageCode.MSG_CALIBRATION_EXPIRED;
                break;
            case 8789:
                messageCode = MessageCode.MSG_CALIBRATION_FAILED;
                break;
            case 8790:
                messageCode = MessageCode.MSG_NOT_CALIBRATED;
                break;
            case 8791:
                messageCode = MessageCode.MSG_AMBIENT_LIGHT;
                break;
            case 8792:
                messageCode = MessageCode.MSG_WHITE_TILE_NOT_OPEN;
                break;
            // ResponseReader also posts this code itself when reading the stream fails, so it can
            // arrive without the device sending it.
            case 8793:
                messageCode = MessageCode.MSG_BT_OFF;
                break;
            default:
        }
        return messageCode;
    }

    /**
     * Gets the actual internal value for the message code.
     *
     * @return The message code as a short.
     */
    protected final short getValue() {
        // ResponseReader posts this value as the what field of a handler message when the stream
        // fails.
        return this.value;
    }
}
