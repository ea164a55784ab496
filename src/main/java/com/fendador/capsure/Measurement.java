package com.fendador.capsure;

import java.util.Date;

/**
 * One color the device measured or holds in its history: its record id, when it was taken, the
 * device's versions, the names the device matched it to, and the aperture used.
 */
public final class Measurement {
    public final short id;
    public final Date date;
    public final FirmwareVersion firmwareVersion;
    public final HardwareVersion hardwareVersion;
    /**
     * The record's names in the order the device sends them. The first is the fan deck the device
     * matched the color in and the second that color's name in the deck, which is how the app
     * finds the library color (fanDeckName, colorName).
     */
    public final String[] names;
    public final String fanDeckName;
    public final String colorName;
    public final ApertureSource aperture;

    Measurement(short id, Date date, FirmwareVersion firmwareVersion, HardwareVersion hardwareVersion, String name1,
            String name2, String name3, String name4, String name5, String name6, String name7, String name8,
            String name9, String name10, String name11, ApertureSource aperture) {
        this.id = id;
        this.date = date;
        this.firmwareVersion = firmwareVersion;
        this.hardwareVersion = hardwareVersion;
        this.names = new String[] {name1, name2, name3, name4, name5, name6, name7, name8, name9, name10, name11};
        this.fanDeckName = name1;
        this.colorName = name2;
        this.aperture = aperture;
    }
}
