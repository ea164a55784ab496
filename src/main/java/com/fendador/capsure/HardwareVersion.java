package com.fendador.capsure;

/**
 * The device's hardware version as the device reports it.
 */
public final class HardwareVersion {
    public final byte major, minor, build;

    HardwareVersion(byte major, byte minor, byte build) {
        this.major = major;
        this.minor = minor;
        this.build = build;
    }

    @Override
    public String toString() {
        return major + "." + minor + "." + build;
    }
}
