/*
 * Syncs measurements from the capsure on a worker thread. It asks the device for its record count,
 * and a failed status only reports that there is no connection. If the count changed or a refresh
 * was requested, it reads each record, turns it into a palette color, posts one AddSwatchRunnable
 * per record, and then posts a RefreshViewRunnable. Otherwise it posts AlreadySyncedRunnable. All
 * view work goes through runOnUiThread, and the shared list is filled only on the UI thread.
 */
package com.fendador.mypantone;

import android.os.Looper;

import com.fendador.capsure.Measurement;
import com.fendador.capsure.ResultCode;

import java.util.ArrayList;

final class MeasureRunnable implements Runnable {
	final MyPantoneMain activity;

	MeasureRunnable(MyPantoneMain p_activity) {
		activity = p_activity;
	}
	
	@Override
	public void run() {
		Looper.prepare();
		int latestMeasure = activity.deviceManager.sendCommandForStatus(activity.dataListener);
		
		if (activity.dataListener.status != ResultCode.SUCCESS) {
			activity.runOnUiThread(new MeasureNoConnectionRunnable(this));
		} else {
			// measurementCount holds the last synced count. The list is rebuilt when the
			// count changed or a refresh was requested.
			if ((activity.measurementCount != latestMeasure) || (activity.requiresLayoutRefresh)) {
				// The count and flag are updated before any record is read. A failed read sets the
				// flag back to true, so the next sync rereads everything.
				activity.measurementCount = latestMeasure;
				activity.requiresLayoutRefresh = false;
				ArrayList<PaletteColor> arrayList = new ArrayList<PaletteColor>();
				FanDeckImage currentGroup = null;
				
				// currentGroup is the fan deck matching the active palette's name.
				// RefreshViewRunnable makes it active again once the list is rebuilt.
				ColorGroup labelcolors = DeckState.getInstance().getActivePalette();
				currentGroup = MyPantoneMain.findFanDeck(labelcolors.getName());
				
				for (int x = 0; x < latestMeasure; x++) {
					Measurement m = activity.deviceManager.getRecord(x, activity.dataListener);
					if (activity.dataListener.status != ResultCode.SUCCESS) {
						activity.runOnUiThread(new MeasureInterruptedRunnable(this));
						activity.requiresLayoutRefresh = true;
						break;
					} else {
						FanDeckImage grp = MyPantoneMain.acquireMatchingFanDeckImage(m.fanDeckName);
						
						PaletteColor retrievedColor;
						// A record from an unknown fan deck becomes an "Unknown" color at index 0
						// with zeroed values. A known deck that lacks the named color keeps that
						// deck's index.
						if (grp == null)
							retrievedColor = new PaletteColor("Unknown", 0, new double[] {0.0, 0.0, 0.0}, new int[] {0, 0, 0}, new int[] {0, 0, 0});
						else {
							retrievedColor = activity.findMatchingColor(grp, m.colorName.trim());
							if (retrievedColor == null)
								retrievedColor = new PaletteColor("Unknown", grp.getIndex(), new double[] {0.0, 0.0, 0.0}, new int[] {0, 0, 0}, new int[] {0, 0, 0});
						}
		                
		                // Every runnable gets the same arrayList and appends to it on the UI
		                // thread.
		                activity.runOnUiThread(new AddSwatchRunnable(this, arrayList, retrievedColor));
					}
				}
				activity.searchHistory = arrayList;
				
				if (activity.hasVibrator)
	        		activity.vibrator.vibrate(30);
				
				activity.runOnUiThread(new RefreshViewRunnable(this, currentGroup));
			} else {
				activity.runOnUiThread(new AlreadySyncedRunnable(this));
				if (activity.hasVibrator)
	        		activity.vibrator.vibrate(30);
			}
			
			// This runs on the worker thread after both the rebuilt and the already-synced paths,
			// including a rebuild cut short by a failed read. It does not run after a failed
			// status.
			activity.onSyncFinished();
		}
	}
}
