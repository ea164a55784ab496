/*
 * Checks the color math of the Prism singleton: conversion of ARGB ints to Lab (L, a, b), the
 * harmony lists that turn the hue in the a-b plane while keeping lightness and chroma,
 * monochromatic shades, the centroid bucket a Lab color falls in, dominant colors taken from a
 * bitmap, and agreement of the shipped color database with getCentroid and getLabAt. The helpers
 * hue and turn measure hue angles in degrees within [0, 360), so rotations can be compared without
 * sign trouble.
 */
package com.fendador.prism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrismTest {
    private final Prism prism = Prism.getInstance();

    /**
     * Each of L, a and b may differ from the expected value by at most 0.05.
     */
    private static void assertLab(double[] expected, double[] lab) {
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[i], lab[i], 0.05);
        }
    }

    private static double hue(double[] lab) {
        // atan2(b, a) gives (-180, 180]; negatives are moved up by 360, so blue's (a 79.19, b
        // -107.86) at about -53.7 becomes about 306.3.
        double h = Math.toDegrees(Math.atan2(lab[2], lab[1]));
        return h < 0 ? h + 360 : h;
    }

    private static double turn(double[] from, double[] to) {
        // Java's % keeps the sign of its left operand, so 360 is added and % applied again: going
        // from 40 to 10 gives -30, then 330.
        return ((hue(to) - hue(from)) % 360 + 360) % 360;
    }

    @Test
    public void knownSrgbColoursGiveTheirLab() {
        assertLab(new double[] {100, 0, 0}, prism.getLabAt(0xFFFFFFFF));
        assertLab(new double[] {0, 0, 0}, prism.getLabAt(0xFF000000));
        assertLab(new double[] {53.24, 80.09, 67.20}, prism.getLabAt(0xFFFF0000));
        assertLab(new double[] {87.73, -86.18, 83.18}, prism.getLabAt(0xFF00FF00));
        assertLab(new double[] {32.30, 79.19, -107.86}, prism.getLabAt(0xFF0000FF));
        assertLab(new double[] {53.59, 0, 0}, prism.getLabAt(0xFF808080));
    }

    @Test
    public void harmoniesTurnTheHueAndKeepLightnessAndChroma() {
        double[] red = prism.getLabAt(0xFFFF0000);
        // Expected turns from red, in list order: complement 180; triadic 120 and 240; split
        // complement 150 and 210; analogous 330 and 30, that is, -30 before +30.
        double[][] expectations = {{180}, {120, 240}, {150, 210}, {330, 30}};
        List[] harmonies = {prism.complement(red), prism.triadic(red), prism.splitComplement(red), prism.analogous(red)};
        for (int h = 0; h < harmonies.length; h++) {
            assertEquals(expectations[h].length, harmonies[h].size());
            for (int i = 0; i < expectations[h].length; i++) {
                double[] colour = (double[]) harmonies[h].get(i);
                assertEquals(expectations[h][i], turn(red, colour), 1e-6);
                // Lightness and chroma (the length of (a, b)) must come through unchanged to 1e-9,
                // so a harmony only rotates the hue.
                assertEquals(red[0], colour[0], 1e-9);
                assertEquals(Math.hypot(red[1], red[2]), Math.hypot(colour[1], colour[2]), 1e-9);
            }
        }
        // From L 90, the three shades have L 60, 75 and 100, with a and b unchanged; the input
        // lightness is not among them.
        List shades = prism.monochromatic(new double[] {90, 20, 30});
        assertEquals(3, shades.size());
        double[] lightnesses = {60, 75, 100};
        for (int i = 0; i < 3; i++) {
            double[] shade = (double[]) shades.get(i);
            assertEquals(lightnesses[i], shade[0], 1e-9);
            assertEquals(20, shade[1], 1e-9);
            assertEquals(30, shade[2], 1e-9);
        }
    }

    @Test
    public void centroidsSplitNeutralsFromHuesAndBands() {
        // Buckets 0 to 2 hold the low-chroma colors; the expected values below take the form 3 + 3
        // times the hue sector + band.
        assertEquals(0, prism.getCentroid(new double[] {20, 3, -4}));
        assertEquals(2, prism.getCentroid(new double[] {95, 0, 0}));
        // Red: hue 40 degrees, sector 1, middle band
        assertEquals(3 + 3 + 1, prism.getCentroid(prism.getLabAt(0xFFFF0000)));
        // Blue: hue about 306 degrees, sector 10, dark band
        assertEquals(3 + 30 + 0, prism.getCentroid(prism.getLabAt(0xFF0000FF)));
    }

    @Test
    public void dominantColoursComeMostCoveredFirst() {
        // Rows 0 to 5 are blue (60 pixels), rows 6 to 8 yellow (30) and row 9 near-yellow (10).
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 10; y++) {
            for (int x = 0; x < 10; x++) {
                // 60 blue, 30 yellow, 10 near-yellow pixels that merge with the yellow
                bitmap.setPixel(x, y, y < 6 ? Color.BLUE : y < 9 ? Color.YELLOW : Color.rgb(250, 250, 5));
            }
        }
        List colours = prism.extractColors(bitmap);
        // Blue with 60 pixels comes before the 40-pixel yellow group; the second color need only
        // fall in yellow's centroid, not equal yellow's Lab.
        assertEquals(2, colours.size());
        assertLab(prism.getLabAt(Color.BLUE), (double[]) colours.get(0));
        assertEquals(prism.getCentroid(prism.getLabAt(Color.YELLOW)), prism.getCentroid((double[]) colours.get(1)));
    }

    @Test
    public void shippedDatabaseCentroidsComeFromGetCentroid() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pantone.db");
        FileOutputStream out = new FileOutputStream(file);
        // The database ships as two numbered asset parts, which are concatenated in order into one
        // file in the cache directory before it is opened.
        for (int part = 1; part <= 2; part++) {
            InputStream in = RuntimeEnvironment.getApplication().getAssets().open("pantone.db-" + part);
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0;) {
                out.write(buffer, 0, n);
            }
            in.close();
        }
        out.close();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.rawQuery("SELECT lab_l, lab_a, lab_b, rgb, centroid FROM color", null);
        // More than 250 rows are required, so an empty or truncated table fails here rather than
        // passing the loop below with nothing checked.
        assertTrue(cursor.getCount() > 250);
        while (cursor.moveToNext()) {
            double[] lab = {cursor.getDouble(0), cursor.getDouble(1), cursor.getDouble(2)};
            // Each row's stored centroid must equal getCentroid of its stored Lab, and that Lab
            // must be within 0.05 of getLabAt of its stored rgb.
            assertEquals(prism.getCentroid(lab), cursor.getInt(4));
            assertLab(prism.getLabAt(cursor.getInt(3)), lab);
        }
        cursor.close();
        db.close();
    }
}
