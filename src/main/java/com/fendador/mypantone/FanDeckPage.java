/*
 * One page of a fan deck, held as a list of color slots that start out as pageSize nulls.
 */
package com.fendador.mypantone;

import java.util.ArrayList;
import java.util.List;

public final class FanDeckPage {

	private int pageIndex;
	private List colors;

	public FanDeckPage(int index, int pageSize) {

		this.colors = new ArrayList();
		for(int colorNo = 0; colorNo < pageSize; ++colorNo)	colors.add(null);

		this.pageIndex = index;
	}

	public final List getColors() {
		return colors;
	}

	/**
	 * Grows the list with nulls when the index is past its end: with 7 slots, fanIndex 9 adds
	 * slots 7, 8 and 9, then fills 9.
	 */
	public final void setColor(PaletteColor color, int fanIndex) {

		while(colors.size() <= fanIndex) colors.add(null);

		colors.set(fanIndex, color);
	}
}
