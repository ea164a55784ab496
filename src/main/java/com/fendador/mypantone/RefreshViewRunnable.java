/*
 * Last UI step of a sync that rebuilt the list. It forces a relayout and redraw of the flipper and
 * list, and makes the active palette's fan deck active again. It then ends the sync by enabling
 * the sync button and closing the progress dialog.
 */
package com.fendador.mypantone;

import android.widget.BaseAdapter;

final class RefreshViewRunnable implements Runnable {
	final MeasureRunnable measureRunnable;
	private final FanDeckImage group;
	
	RefreshViewRunnable(MeasureRunnable p_measureRunnable, FanDeckImage p_group) {
		measureRunnable = p_measureRunnable;
		group = p_group;
	}
	
	@Override
	public void run() {
		measureRunnable.activity.mainFlipper.forceLayout();
        measureRunnable.activity.mainFlipper.requestLayout();
        
        ((BaseAdapter)measureRunnable.activity.capsureFanDeckList.getAdapter()).notifyDataSetChanged();
        measureRunnable.activity.capsureFanDeckList.invalidate();
        measureRunnable.activity.mainFlipper.invalidate();
        // group is null when no fan deck matched the active palette's name, and the deck switch is
        // then skipped.
        if (group != null) {
        	DeckState model = DeckState.getInstance();
        	int index = group.getIndex();
        	model.setActiveFanDeck(index, new RefreshDoneCallback(this));
        }
        
        measureRunnable.activity.capsureSyncButton.setEnabled(true);
        
        if (measureRunnable.activity.progressDialog != null) {
			measureRunnable.activity.progressDialog.dismiss();
			measureRunnable.activity.progressDialog = null;
		}
	}
}
