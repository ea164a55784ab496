package com.fendador.capsure;

/**
 * Command Codes are the technical commands used to send messages to the device.
 */
enum CommandCode {

    /**
     * 30465 - Gets the firmware information.
     */
    CMD_GET_FW_INFO(Short.valueOf("0111011100000001", 2)),

    /**
     * 30727 - Gets the chip id of the device.
     */
    CMD_GET_CHIP_ID(Short.valueOf("0111100000000111", 2)),

    /**
     * 30737 - Gets the size of the communication buffer.
     */
    CMD_GET_COM_BUF_SIZE(Short.valueOf("0111100000010001", 2)),

    /**
     * 30739 - Activates the interrupt pipe to receive status messages.
     */
    CMD_ACTIVATE_INTERRUPT_PIPE(Short.valueOf("0111100000010011", 2)),

    /**
     * 30744 - Full initialization.
     */
    CMD_FULL_INIT(Short.valueOf("0111100000011000", 2)),

    /**
     * 30773 - Triggers a measurement.
     */
    CMD_TRIGGER_MEASUREMENT(Short.valueOf("0111100000110101", 2)),

    /**
     * 30738 - Gets the device information.
     */
    CMD_GET_INFO(Short.valueOf("0111100000010010", 2)),

    /**
     * 30745 - Read the number of records available in the history.
     */
    CMD_NBR_OF_ENTRIES(Short.valueOf("0111100000011001", 2)),

    /**
     * 30752 - Reading details from a specific record stored in the device.
     */
    CMD_GET_RECORD_DATA(Short.valueOf("0111100000100000", 2)),

    /**
     * 30753 - Read the list of fandecks.
     */
    CMD_GET_FANDECKS(Short.valueOf("0111100000100001", 2)),

    /**
     * 30754 - Set the list of fandecks.
     */
    CMD_SET_FANDECKS(Short.valueOf("0111100000100010", 2)),

    /**
     * 30755 - Read the currently measured swatch as a multicolor.
     */
    CMD_GET_MULTI_COLOR(Short.valueOf("0111100000100011", 2)),

    /**
     * 30756 - Set the aperture for colors taken from the device.
     */
    CMD_SET_APERTURE(Short.valueOf("0111100000100100", 2)),

    /**
     * 30757 - Read what the currently set aperture is for colors taken from the device.
     */
    CMD_GET_APERTURE(Short.valueOf("0111100000100101", 2)),

    /**
     * 30760 - Gets the calibration state of the device.
     */
    CMD_GET_CALIBRATION_STATE(Short.valueOf("0111100000101000", 2)),

    /**
     * 30766 - Get the amount of time remaining before the calibration expires.
     */
    CMD_GET_TIME_TO_CALIB_EXPIRED(Short.valueOf("0111100000101110", 2)),

    /**
     * 30765 - Gets the bootloader information.
     */
    CMD_GET_BL_INFO(Short.valueOf("0111100000101101", 2)),

    /**
     * 30771 - Delete a single record.
     */
    CMD_DELETE_RECORD_DATA(Short.valueOf("0111100000110011", 2)),

    /**
     * 30980 - Set the time on the device.
     */
    CMD_SET_TIME(Short.valueOf("0111100100000100", 2)),

    /**
     * 30981 - Get the battery state of the device.
     */
    CMD_GET_BATTERY_STATE(Short.valueOf("0111100100000101", 2)),

    /**
     * -26870 - Get the time on the device.
     */
    CMD_GET_TIME((short) -26870),

    /**
     * 30761 - Set the device mode.
     */
    CMD_SET_DEVICE_MODE(Short.valueOf("0111100000101001", 2)),

    /**
     * 30762 - Get the current device mode.
     */
    CMD_GET_DEVICE_MODE(Short.valueOf("0111100000101010", 2)),

    /**
     * -1 - If you see this as a command code on a QueuedMessage, something has gone wrong.
     */
    CMD_INVALID_CMD((short) -1);

    /**
     * The actual command number that is the code underlying the enum.
     */
    short code;

    /**
     * Short.valueOf with radix 2 accepts only values up to 32767, so a code with the top bit set
     * cannot be given as a 16-digit binary string. That is why CMD_GET_TIME uses a negative
     * literal. Each code must be unique, because awaitResponse tells replies apart by this value.
     */
    CommandCode(short code) {
        this.code = code;
    }

    /**
     * Gets the actual underlying code for a command.
     *
     * @return The actual number mapping the command on the device
     */
    protected final short getCode() {
        // writeCommand sends this value after the length field, and awaitResponse compares it with
        // the command echoed in each response. ResponseReader queues CMD_INVALID_CMD (-1) when a
        // response header cannot be read, so no real command may use -1.
        return this.code;
    }
}
