package com.fendador.capsure;

/**
 * The device's firmware version as the device reports it.
 */
public final class FirmwareVersion {
    public final byte major, minor, build;

    FirmwareVersion(byte major, byte minor, byte build) {
        this.major = major;
        this.minor = minor;
        this.build = build;
    }

    @Override
    public String toString() {
        return major + "." + minor + "." + build;
    }
}
