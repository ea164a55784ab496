package com.fendador.capsure;

/**
 * A status code on the result of attempting to connect to the device.
 */
public enum ConnectResult {

    /**
     * The connection was successful.
     */
    SUCCESS,

    /**
     * The connection was successful, but messages from the device could not be enabled.
     */
    SUCCESS_BUT_COULDNT_ENABLE_MESSAGES,

    /**
     * A connection to the Bluetooth device already exists.
     */
    BLUETOOTH_DEVICE_ALEADY_CONNECTED,

    /**
     * The device couldn't connect because it couldn't find any Bluetooth hardware.
     */
    BLUETOOTH_NOT_DETECTED,

    /**
     * Bluetooth is not enabled on the device.
     */
    BLUETOOTH_NOT_ENABLED,

    /**
     * The device didn't have a paired device to connect to.
     */
    BLUETOOTH_COULD_NOT_FIND_PAIRED_DEVICE,

    /**
     * A paired device was found, but the connection to it failed.
     */
    BLUETOOTH_COULD_NOT_CONNECT_WITH_PAIRED_DEVICE,

    /**
     * A generic error as a fallback.
     */
    BLUETOOTH_GENERIC_CONNECTION_ERROR
}
