/*
 * The hardware version the device reports; only this package can construct one.
 */
package com.fendador.capsure;

/**
 * The device's hardware version.
 */
public final class HardwareVersion extends DeviceVersion {
    HardwareVersion(byte major, byte minor, byte build) {
        super(major, minor, build);
    }
}
