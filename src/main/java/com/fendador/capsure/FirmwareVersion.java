/*
 * The firmware version the device reports; only this package can construct one.
 */
package com.fendador.capsure;

/**
 * The device's firmware version.
 */
public final class FirmwareVersion extends DeviceVersion {
    FirmwareVersion(byte major, byte minor, byte build) {
        super(major, minor, build);
    }
}
