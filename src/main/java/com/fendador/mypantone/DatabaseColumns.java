/*
 * Holds the column name lists for the palette and color tables and caches each column's position
 * as a static index. Each array is created on first request and then reused. initIndexes must run
 * before any index is read; until then every index is -1, and a name missing from its list also
 * yields -1. The indexes match any result whose columns come in the same order as these arrays.
 */
package com.fendador.mypantone;

public final class DatabaseColumns {
	//Init these to -1.
	public static int paletteIdIndex = -1;
	public static int paletteNameIndex = -1;
	public static int colorsPerPageIndex = -1;
	public static int coverIndex = -1;

	/**
	 * These are positions in the color list, so colorIdIndex and colorNameIndex are 0 and 4,
	 * separate from the palette's id and name indexes of 0 and 1.
	 */
	public static int colorIdIndex = -1;
	public static int fandeckIdIndex = -1;
	public static int pageIndex = -1;
	public static int rowIndex = -1;
	public static int colorNameIndex = -1;
	public static int labLIndex = -1;
	public static int labAIndex = -1;
	public static int labBIndex = -1;
	public static int rgbIndex = -1;
	public static int centroidIndex = -1;
	public static int displayNameIndex = -1;
	public static int cmykCIndex = -1;
	public static int cmykMIndex = -1;
	public static int cmykYIndex = -1;
	public static int cmykKIndex = -1;
	
	private static String[] paletteColumns = null;
	private static String[] colorColumns = null;
	
	/**
	 * Linear search that returns the first exact match, or -1 if there is none.
	 */
	private static int indexOf(String[] options, String optionToFind) {
		for (int i=0; i<options.length; i++){
			if (options[i].equals(optionToFind)) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * The same array is returned on every call, so a caller that changed it would shift the
	 * positions that initIndexes computes.
	 */
	public static String[] getPaletteColumns() {
		if (paletteColumns == null) {
			paletteColumns = new String[] {"id", "name", "colors_per_page", "cover"}; 
		}
		return paletteColumns;
	}
	
	public static String[] getColorColumns() {
		if (colorColumns == null) {
			colorColumns = new String[] {"id", "fandeck_id", "page",
				"row", "name", "lab_l", "lab_a",
				"lab_b", "rgb", "centroid", "display_name",
				"cmyk_c", "cmyk_m", "cmyk_y", "cmyk_k"};
		}
		return colorColumns;
	}
	
	/**
	 * Each lookup is a plain position: "lab_l" is sixth in the color list, so labLIndex becomes 5.
	 * Running this again gives the same values.
	 */
	public static void initIndexes() {
		paletteIdIndex = indexOf(getPaletteColumns(), "id");
		paletteNameIndex = indexOf(getPaletteColumns(), "name");
		colorsPerPageIndex = indexOf(getPaletteColumns(), "colors_per_page");
		coverIndex = indexOf(getPaletteColumns(), "cover");
		
		colorIdIndex = indexOf(getColorColumns(), "id");
		fandeckIdIndex = indexOf(getColorColumns(), "fandeck_id");
		pageIndex = indexOf(getColorColumns(), "page");
		rowIndex = indexOf(getColorColumns(), "row");
		colorNameIndex = indexOf(getColorColumns(), "name");
		labLIndex = indexOf(getColorColumns(), "lab_l");
		labAIndex = indexOf(getColorColumns(), "lab_a");
		labBIndex = indexOf(getColorColumns(), "lab_b");
		rgbIndex = indexOf(getColorColumns(), "rgb");
		centroidIndex = indexOf(getColorColumns(), "centroid");
		displayNameIndex = indexOf(getColorColumns(), "display_name");
		cmykCIndex = indexOf(getColorColumns(), "cmyk_c");	
		cmykMIndex = indexOf(getColorColumns(), "cmyk_m");
		cmykYIndex = indexOf(getColorColumns(), "cmyk_y");
		cmykKIndex = indexOf(getColorColumns(), "cmyk_k");
	}
}
