/*
 * Finds the palette color closest to a Lab value by squared Euclidean distance in Lab space.
 */
package com.fendador.mypantone;

import com.fendador.prism.Prism;

import java.util.List;

public final class ColorMatcher {
	/**
	 * Returns null when no candidate is close enough. With useAllFandecks false, only the colors
	 * that share the centroid are ever searched.
	 */
	public static PaletteColor findNearestColor(double[] lab, int fandeckId, boolean useAllFandecks){
		//Searches the colors sharing the centroid first, then optionally the whole fan deck.
		Prism prism = Prism.getInstance();
		int centroid = prism.getCentroid(lab);
		DeckState.getInstance();
		ColorDatabase db = DeckState.getDatabase();
		List<PaletteColor> colors = (List<PaletteColor>) db.getColorsByCentroid(centroid, fandeckId);
		PaletteColor result = findNearestInList(lab, colors);
		
		if (result == null && useAllFandecks) {
			colors = db.getColorsByFanDeck(fandeckId);
			result = findNearestInList(lab, colors);
		}
		
		return result;
	}
	
	private static PaletteColor findNearestInList(double[] lab, List<PaletteColor> colors) {
		PaletteColor result = null;
		// The starting bound means a color is chosen only if its squared distance is below 10000
		// (a distance under 100). A color 120 away in L alone scores 14400 and is rejected, and an
		// empty list returns null, which triggers the fallback search. Because the comparison is
		// strict, ties keep the earlier color.
		double minDistance = 10000;
		for (int i=0; i<colors.size(); i++){
			PaletteColor o = (PaletteColor) colors.get(i);
			double colorDistance = Math.pow(o.getLab()[0] - lab[0], 2) + Math.pow(o.getLab()[1] - lab[1], 2) + Math.pow(o.getLab()[2] - lab[2], 2);
			if (colorDistance < minDistance) {
				result = o;
				minDistance = colorDistance;
			}
		}
		return result;
	}
}
