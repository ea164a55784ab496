package com.fendador.capsure;

import java.nio.charset.Charset;

/**
 * Character encodings used when decoding data from the device.
 */
final class Encodings {

    /**
     * The encoding used to interpret human readable String type data coming from the Device.
     */
    public static Charset utf16Charset = Charset.forName("UTF-16LE");
}
