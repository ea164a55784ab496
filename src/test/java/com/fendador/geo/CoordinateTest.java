/*
 * Checks that toDms keeps the minus sign on the degrees, even when they are zero, as for -0.5.
 */
package com.fendador.geo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CoordinateTest {
    @Test
    public void degreesMinutesSecondsKeepTheHemisphere() {
        assertEquals("-12.0° 45.0' 0.0\"", Coordinate.toDms(-12.75));
        assertEquals("-0.0° 30.0' 0.0\"", Coordinate.toDms(-0.5));
    }
}
