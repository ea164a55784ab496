/*
 * Works the same way as the append runnable. It increments measurementCount, puts the color at
 * index 0 of searchHistory, posts one ColorRowsRefreshTask per counted entry, then invalidates the
 * fan-deck list and flipper. onNewRecord creates it while the count is below the device status
 * value.
 */
package com.fendador.mypantone;

import android.util.Log;

final class InsertMeasurementRunnable implements Runnable {
	final CapsureMeasurementListener owner;
	private final PaletteColor measurement;
	
	InsertMeasurementRunnable(final CapsureMeasurementListener listener, final PaletteColor selectedColor) {
		this.owner = listener;
		this.measurement = selectedColor;
	}
	
	/** Adds the measurement to the front of the list of previous measurements and refreshes the color rows. */
	@Override
	public final void run() {
		owner.activity.measurementCount++;
		owner.activity.searchHistory.add(0, measurement);
		
		try {
			for(int i = 0; i < owner.activity.measurementCount; i++) {
				
				owner.activity.searchHistory.get(i).getPage();
				
				final int rows = AppResources.swatchesPerRow;
				
				// With measurementCount 3, three refresh tasks are queued unless get throws first.
				owner.activity.runOnUiThread(new ColorRowsRefreshTask(owner, rows));
			}
		}
		catch(IndexOutOfBoundsException exception) {
			if(exception.getMessage() != null) {
				Log.e("myPantoneCapsure", "Message overlap may have caused an array index error.");
			}
		}
		
		owner.activity.capsureFanDeckList.invalidate();
		owner.activity.mainFlipper.invalidate();
	}
}
