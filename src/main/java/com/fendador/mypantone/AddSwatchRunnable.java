/*
 * Runs on the UI thread once per measurement record. It appends one color to the list it shares
 * with MeasureRunnable, regroups the whole list into pages of AppResources.swatchesPerRow colors,
 * and installs a new FanDeckAdapter on the capsure list, so the list grows by one swatch with each
 * record read during a sync.
 */
package com.fendador.mypantone;

import java.util.ArrayList;
import java.util.List;

final class AddSwatchRunnable implements Runnable {
	final MeasureRunnable measureRunnable;
	private final ArrayList<PaletteColor> list;
	private final PaletteColor sample;
	
	AddSwatchRunnable(MeasureRunnable p_measureRunnable, ArrayList<PaletteColor> p_list, PaletteColor p_sample) {
		measureRunnable = p_measureRunnable;
		list = p_list;
		sample = p_sample;
	}
	
	@Override
	public void run() {
		list.add(sample);
        List<FanDeckPage> fanDeckItemList = new ArrayList<FanDeckPage>();
        int currentRow = 0;
        FanDeckPage item = null;
        int columnNum = AppResources.swatchesPerRow;
        
        // Create the fandeck datasource
        for (int idx = 0; idx < list.size(); idx++) {
            // With 6 per row, index 13 goes to row 2 (13 / 6) at column 1 (13 % 6).
            currentRow = idx / columnNum;
            
            // A page is added only when the list has no page for this row yet, so item always
            // refers to the last page when setColor runs.
            if (fanDeckItemList.size() <= currentRow) {
                item = new FanDeckPage(currentRow, columnNum);
                fanDeckItemList.add(item);
            }
            
            item.setColor(list.get(idx), idx % columnNum);
        }

        // A new adapter is built from the full page list on every call.
        FanDeckAdapter resultsAdapter = new FanDeckAdapter(measureRunnable.activity.appContext, fanDeckItemList);
        measureRunnable.activity.capsureFanDeckList.setAdapter(resultsAdapter);
        measureRunnable.activity.capsureFanDeckList.invalidate();
        measureRunnable.activity.mainFlipper.invalidate();
	}
}
