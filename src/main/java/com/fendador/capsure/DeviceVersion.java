package com.fendador.capsure;

/**
 * A version as the device reports it: major, minor and build numbers.
 */
abstract class DeviceVersion {
    public final byte major, minor, build;

    DeviceVersion(byte major, byte minor, byte build) {
        this.major = major;
        this.minor = minor;
        this.build = build;
    }

    @Override
    public String toString() {
        return major + "." + minor + "." + build;
    }
}
