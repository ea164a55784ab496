/*
 * Checks that two RgbColor objects built from the same values are one HashSet key, so their equals
 * and hashCode agree.
 */
package com.fendador.color;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class AbstractColorTest {
    @Test
    public void equalColorsAreOneKey() {
        Set<AbstractColor> colors = new HashSet<AbstractColor>();
        colors.add(new RgbColor(0.2, 0.4, 0.6));
        colors.add(new RgbColor(0.2, 0.4, 0.6));
        assertEquals(1, colors.size());
        assertTrue(colors.contains(new RgbColor(0.2, 0.4, 0.6)));
    }
}
