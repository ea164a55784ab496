/*
 * Turns image data into fan deck colors. extractColor takes the Lab value that Prism holds at a
 * position, and extractPalette asks Prism for the colors of a shrunken bitmap. Both find the
 * nearest color in the active fan deck through ColorMatcher. extractPalette returns at most five
 * non-null matches.
 */
package com.fendador.mypantone;

import android.graphics.Bitmap;

import com.fendador.prism.Prism;

import java.util.ArrayList;
import java.util.List;

public final class PaletteExtractor {
	private ColorMatcher extractor;

	public PaletteExtractor() {
		this.extractor = new ColorMatcher();
	}

	private PaletteColor toPaletteColor(double[] lab, boolean extracted) {
		return ColorMatcher.findNearestColor(lab,
				DeckState.getInstance().getActiveFanDeckId(), extracted);
	}

	public final PaletteColor extractColor(int position) {
		double[] lab = Prism.getInstance().getLabAt(position);
		return toPaletteColor(lab, false);
	}

	/**
	 * Scales the bitmap so its longer side is 200 px and keeps the aspect ratio: a 1000 by 500
	 * image becomes 200 by 100. Any exception during extraction or matching is swallowed, and the
	 * colors found so far are returned.
	 */
	public final List extractPalette(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int max = Math.max(width, height);
		int newWidth = (int) (width * 200.0 / max);
		int newHeight = (int) (height * 200.0 / max);
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, newWidth,
				newHeight, false);
		List colors = new ArrayList();
		try {
			List list = Prism.getInstance().extractColors(scaledBitmap);
			for (int i = 0; i < list.size() && colors.size() < 5; i++) {
				PaletteColor color = toPaletteColor((double[]) list.get(i), true);
				if (color != null) {
					colors.add(color);
				}
			}
		} catch (Exception e) {
		}
		// Recycled only after extraction and matching are done, because Prism reads the scaled
		// copy.
		// A bitmap already 200 px long comes back itself, and is still shown.
		if (scaledBitmap != bitmap) {
			scaledBitmap.recycle();
		}
		return colors;
	}
}
