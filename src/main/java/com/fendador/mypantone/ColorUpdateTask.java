/*
 * Background job that reloads deck state. It resets the view mode, recomputes the swatch width,
 * shuts down and restores DeckState, then asks it to load the active fan deck with this task as
 * the callback. When onAction runs, it waits out the dialog's minimum display time, sets
 * PantoneManager to legacy mode and posts FinishActivityRunnable to the UI thread.
 */
package com.fendador.mypantone;

import android.app.Activity;
import android.os.AsyncTask;

final class ColorUpdateTask extends AsyncTask implements ActionCallback {
	final ColorUpdateProgressDialog dialog;

	private ColorUpdateTask(ColorUpdateProgressDialog dialog) {
		this.dialog = dialog;
	}	

	ColorUpdateTask(ColorUpdateProgressDialog dialog, byte unused) {
		this(dialog);
	}
	
	@Override
	protected final Object doInBackground(Object... params){
		// The display time is measured from the start of the background work, not from when show()
		// was called.
		dialog.startTime = System.currentTimeMillis();
		
		MyPantoneMain.currentMode = ViewMode.FAN_DECK_FAN;
		
		DeckRenderer.updateSwatchWidth(dialog.context);

		DeckState.shutdown();
		
		//Restore the palette model and reload the active fan deck.
		DeckState.getInstance().restoreState(dialog.context);
		DeckState model = DeckState.getInstance();
		int activeFanDeckId = DeckState.getInstance().getActiveFanDeckId();
		model.setActiveFanDeck(activeFanDeckId, this);
		
		MyPantoneMain.imagePendingLoad = true;
		
		return null;
	}

	/**
	 * Blocks whichever thread calls it, sleeping in 100 ms steps until 3000 ms have passed since
	 * startTime. An interrupt is printed and the loop keeps waiting.
	 */
	@Override
	public final void onAction() {
		//Keep the dialog visible for at least the minimum display time.
		while (System.currentTimeMillis() - dialog.startTime < dialog.minDisplayTime) {
			try {
				Thread.sleep(dialog.pollInterval);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		PantoneManager.getInstance(dialog.context);
		PantoneManager.setLegacyMode(true);
		
		((Activity) dialog.context).runOnUiThread(new FinishActivityRunnable(this));
	}
}
