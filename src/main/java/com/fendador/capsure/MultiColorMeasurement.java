package com.fendador.capsure;

/**
 * A measurement of several colors at once. Its header names the first color in the order of a
 * record (fan deck, then color name); measurements holds every color, the first one first.
 */
public final class MultiColorMeasurement {
    public final short id;
    public final short numberOfColors;
    public final FirmwareVersion firmwareVersion;
    public final HardwareVersion hardwareVersion;
    public final String[] inks;
    public final String fanDeckName;
    public final String colorName;
    public final Measurement[] measurements;

    MultiColorMeasurement(short id, short numberOfColors, FirmwareVersion firmwareVersion, HardwareVersion hardwareVersion,
            String ink1, String ink2, String ink3, String ink4, String ink5, Measurement[] measurements) {
        this.id = id;
        this.numberOfColors = numberOfColors;
        this.firmwareVersion = firmwareVersion;
        this.hardwareVersion = hardwareVersion;
        this.inks = new String[] {ink1, ink2, ink3, ink4, ink5};
        this.fanDeckName = ink1;
        this.colorName = ink2;
        this.measurements = measurements;
    }
}
