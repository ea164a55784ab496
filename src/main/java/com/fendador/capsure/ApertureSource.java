package com.fendador.capsure;

/**
 * The aperture source tells where a measurement came from: the size of the aperture that was
 * used, or the device the color was taken from.
 */
enum ApertureSource {
    /**
     * We don't know where this came from.
     */
    UNKNOWN((byte) -1),

    /**
     * A small aperture on the Capsure device.
     */
    WITH_SMALL_APERTURE((byte) 0),

    /**
     * A medium aperture on the Capsure device.
     */
    WITH_MEDIUM_APERTURE((byte) 1),

    /**
     * A large aperture on the Capsure device.
     */
    WITH_LARGE_APERTURE((byte) 2),

    /**
     * A color taken from the Navigator.
     */
    FROM_NAVIGATOR((byte) 10),

    /**
     * A color taken from the color picker.
     */
    FROM_COLOR_PICKER((byte) 20);

    /**
     * The value as read from the payload.
     */
    byte value;

    /**
     * value is the byte the device sends, and fromByte maps each constant's value back to that
     * constant.
     */
    ApertureSource(byte value) {
        this.value = value;
    }

    /**
     * Parses the byte payload to get the typed enum for the method sending and parsing.
     *
     * @param value The byte pulled out of the payload or bytes.
     * @return An enum meant to represent where the measurement came from for the SDK consumer.
     */
    protected static ApertureSource fromByte(byte value) {
        // Any byte not listed below maps to UNKNOWN, so the result is never null.
        ApertureSource source = UNKNOWN;
        switch (value) {
            case 0:
                source = WITH_SMALL_APERTURE;
                break;
            case 1:
                source = WITH_MEDIUM_APERTURE;
                break;
            case 2:
                source = WITH_LARGE_APERTURE;
                break;
            case 10:
                source = FROM_NAVIGATOR;
                break;
            case 20:
                source = FROM_COLOR_PICKER;
                break;
            case -1:
                source = UNKNOWN;
                break;
            default:
                source = UNKNOWN;
        }
        return source;
    }
}
