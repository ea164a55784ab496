package com.fendador.prism;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Color maths on CIELAB (D65) colors: sRGB pixels to Lab, the dominant colors of an image, the
 * centroid bucket that the color database groups its colors by, and color harmonies.
 */
public final class Prism {
    private static final double WHITE_X = 0.95047, WHITE_Y = 1.0, WHITE_Z = 1.08883;
    /** Below this chroma a color is neutral and falls in a lightness-only bucket. */
    private static final double NEUTRAL_CHROMA = 10.0;
    /** Dominant colors closer than this (Lab distance) are merged. */
    private static final double MERGE_DISTANCE = 12.0;
    private static Prism instance;

    private Prism() {
    }

    public static synchronized Prism getInstance() {
        if (instance == null) {
            instance = new Prism();
        }
        return instance;
    }

    /** An sRGB pixel (ARGB; alpha ignored) as {L, a, b}. */
    public double[] getLabAt(int argb) {
        double r = linear(((argb >> 16) & 0xFF) / 255.0);
        double g = linear(((argb >> 8) & 0xFF) / 255.0);
        double b = linear((argb & 0xFF) / 255.0);
        double x = f((0.4124564 * r + 0.3575761 * g + 0.1804375 * b) / WHITE_X);
        double y = f((0.2126729 * r + 0.7151522 * g + 0.0721750 * b) / WHITE_Y);
        double z = f((0.0193339 * r + 0.1191920 * g + 0.9503041 * b) / WHITE_Z);
        return new double[] {116 * y - 16, 500 * (x - y), 200 * (y - z)};
    }

    private static double linear(double channel) {
        return channel <= 0.04045 ? channel / 12.92 : Math.pow((channel + 0.055) / 1.055, 2.4);
    }

    private static double f(double t) {
        return t > 216.0 / 24389 ? Math.cbrt(t) : (24389.0 / 27 * t + 16) / 116;
    }

    /**
     * The bucket a color belongs to: neutrals (chroma under 10) by lightness band, 0 to 2; others
     * by 30-degree hue sector and lightness band, 3 to 38.
     */
    public int getCentroid(double[] lab) {
        int band = lab[0] < 40 ? 0 : lab[0] < 70 ? 1 : 2;
        if (Math.hypot(lab[1], lab[2]) < NEUTRAL_CHROMA) {
            return band;
        }
        int sector = (int) (hue(lab) / 30.0) % 12;
        return 3 + sector * 3 + band;
    }

    /**
     * The image's dominant colors as {L, a, b}, most dominant first: pixels grouped on a coarse
     * RGB grid, each group's mean color, and groups closer than {@link #MERGE_DISTANCE} merged.
     */
    public List extractColors(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        long[][] cells = new long[4096][4];
        for (int pixel : pixels) {
            if ((pixel >>> 24) < 128) {
                continue;
            }
            int r = (pixel >> 16) & 0xFF, g = (pixel >> 8) & 0xFF, b = pixel & 0xFF;
            long[] cell = cells[((r >> 4) << 8) | ((g >> 4) << 4) | (b >> 4)];
            cell[0]++;
            cell[1] += r;
            cell[2] += g;
            cell[3] += b;
        }
        List<double[]> groups = new ArrayList<double[]>();
        for (long[] cell : cells) {
            if (cell[0] > 0) {
                int rgb = (int) (cell[1] / cell[0]) << 16 | (int) (cell[2] / cell[0]) << 8 | (int) (cell[3] / cell[0]);
                double[] lab = getLabAt(rgb);
                groups.add(new double[] {lab[0], lab[1], lab[2], cell[0]});
            }
        }
        Collections.sort(groups, new Comparator<double[]>() {
            @Override
            public int compare(double[] first, double[] second) {
                return Double.compare(second[3], first[3]);
            }
        });
        List<double[]> dominant = new ArrayList<double[]>();
        for (double[] group : groups) {
            double[] near = null;
            for (double[] kept : dominant) {
                if (distance(kept, group) < MERGE_DISTANCE) {
                    near = kept;
                    break;
                }
            }
            if (near == null) {
                dominant.add(group.clone());
            } else {
                for (int i = 0; i < 3; i++) {
                    near[i] = (near[i] * near[3] + group[i] * group[3]) / (near[3] + group[3]);
                }
                near[3] += group[3];
            }
        }
        Collections.sort(dominant, new Comparator<double[]>() {
            @Override
            public int compare(double[] first, double[] second) {
                return Double.compare(second[3], first[3]);
            }
        });
        List colors = new ArrayList();
        for (double[] group : dominant) {
            colors.add(new double[] {group[0], group[1], group[2]});
        }
        return colors;
    }

    private static double distance(double[] first, double[] second) {
        return Math.sqrt(Math.pow(first[0] - second[0], 2) + Math.pow(first[1] - second[1], 2) + Math.pow(first[2] - second[2], 2));
    }

    /** Hue angle in degrees, 0 to 360. */
    private static double hue(double[] lab) {
        double h = Math.toDegrees(Math.atan2(lab[2], lab[1]));
        return h < 0 ? h + 360 : h;
    }

    /** The color with its hue turned by the given degrees, lightness and chroma kept. */
    private static double[] rotate(double[] lab, double degrees) {
        double chroma = Math.hypot(lab[1], lab[2]);
        double h = Math.toRadians(hue(lab) + degrees);
        return new double[] {lab[0], chroma * Math.cos(h), chroma * Math.sin(h)};
    }

    private static List hues(double[] lab, double... degrees) {
        List colors = new ArrayList();
        for (double d : degrees) {
            colors.add(rotate(lab, d));
        }
        return colors;
    }

    /**
     * Same hue and chroma, lighter and darker: lightness -30, -15, +15, +30, kept within 0 to 100,
     * each lightness once and none equal to the color's own.
     */
    public List monochromatic(double[] lab) {
        List colors = new ArrayList();
        double last = lab[0];
        for (double step : new double[] {-30, -15, 15, 30}) {
            double lightness = Math.max(0, Math.min(100, lab[0] + step));
            if (lightness != lab[0] && lightness != last) {
                colors.add(new double[] {lightness, lab[1], lab[2]});
                last = lightness;
            }
        }
        return colors;
    }

    /** The neighbours on the hue circle, 30 degrees either side. */
    public List analogous(double[] lab) {
        return hues(lab, -30, 30);
    }

    /** The two colors either side of the complement, 150 and 210 degrees round. */
    public List splitComplement(double[] lab) {
        return hues(lab, 150, 210);
    }

    /** The colors a third of the hue circle away, 120 and 240 degrees round. */
    public List triadic(double[] lab) {
        return hues(lab, 120, 240);
    }

    /** The opposite hue, 180 degrees round. */
    public List complement(double[] lab) {
        return hues(lab, 180);
    }
}
