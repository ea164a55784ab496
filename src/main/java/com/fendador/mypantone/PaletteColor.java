/*
 * Holds one color's identity and values: database id, name, label, page, centroid, fan deck index,
 * Lab values, optional raw values, and two packed ARGB ints, rgb and display rgb. rgb can be
 * replaced after construction, while display rgb stays fixed. The hex code is taken from display
 * rgb.
 */
package com.fendador.mypantone;

import android.graphics.Color;

// A color entry built either from a database row or from measured values
public final class PaletteColor {
	private int id;
        private String label;
	private String name;
	private int rgb;
	private int displayRgb;
	private int page;
	private int centroid;
	private int fanDeckIndex;
	private double[] lab;
	private int[] rawValues;

	/**
	 * Stores the lab array as given, by reference; raw values start as null.
	 */
	public PaletteColor(int id, String name, int page, int centroid, int fanDeckIndex, double[] lab, int rgb, int displayRgb) {
		this.id = id;
		this.name = name;
		this.page = page;
		this.centroid = centroid;
		this.fanDeckIndex = fanDeckIndex;
		this.lab = lab;
		this.rgb = rgb;
		this.displayRgb = displayRgb;
		this.rawValues = null;
	}
	
	/**
	 * For colors that do not come from a database row: id is -1, and centroid and fan deck index
	 * are 0. Each channel array is read as red, green and blue at indexes 0 to 2 and packed with
	 * alpha 255.
	 */
	public PaletteColor(String name, int page, double[] lab, int[] srgb, int[] displaySrgb) {
		this.id = -1;
		this.name = name;
		this.page = page;
		this.centroid = 0;
		this.fanDeckIndex = 0;
		this.lab = lab;
		this.rgb = Color.argb(255, srgb[0], srgb[1], srgb[2]);
		this.displayRgb = Color.argb(255, displaySrgb[0], displaySrgb[1], displaySrgb[2]);
		this.rawValues = null;
	}
	
	public final int getId() {
		return id;
	}

        public final void setLabel(String label) {
            this.label = label;
        }
	
	public final void setRgb(int rgb) {
		this.rgb = rgb;
	}

	/**
	 * Keeps the array by reference; any non-null value makes hasRawValues return true.
	 */
	public final void setRawValues(int[] values) {
		this.rawValues = values;
	}
	
	public final String getName() {
		return this.name;
	}
	
	public final int getCentroid() {
		return this.centroid;
	}
	
	public final int getFanDeckIndex() {
		return this.fanDeckIndex;
	}
	
	public final double[] getLab() {
		return this.lab;
	}
	
	public final int getRgb() {
		return this.rgb;
	}
   
        public final int getDisplayRgb() {
           return this.displayRgb;
        }
	
	/**
	 * Formats the display color as six uppercase hex digits with no prefix and no alpha, so
	 * 0xFF1A2B3C gives "1A2B3C".
	 */
	public final String getHexCode() {
		return String.format("%02X", Color.red(this.displayRgb))
				+ String.format("%02X", Color.green(this.displayRgb))
				+ String.format("%02X", Color.blue(this.displayRgb));
	}

        /**
         * Never returns null: an unset label reads as an empty string.
         */
        public final String getLabel() {
            return label == null ? "" : label;
        }

	public final int[] getRawValues() {
		return this.rawValues;
	}

	public final boolean hasRawValues() {
		return rawValues != null;
	}

	public final int getPage() {
		return this.page;
	}
}
