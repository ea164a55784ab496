/*
 * Receives Capsure device callbacks and turns each one into UI work on the main activity.
 * Measurement callbacks look up the reported fan deck and color names, make that deck active in
 * the shared DeckState singleton with a refresh callback, and fall back to an "Unknown"
 * PaletteColor when nothing matches. Selection and list-update tasks are then posted through
 * runOnUiThread. The activity's measurementCount, its searchHistory and the device status reply
 * decide whether a color is added; the posted tasks reach back to the activity through this
 * listener's activity field.
 */
package com.fendador.mypantone;

import com.flurry.android.FlurryAgent;
import com.fendador.capsure.Measurement;
import com.fendador.capsure.MeasurementListener;
import com.fendador.capsure.MultiColorMeasurement;

import java.util.HashMap;
import java.util.Map;

/** Listens for measurement events from the Capsure. 
 *
 */
final class CapsureMeasurementListener implements MeasurementListener {
	/** Main activity, allows access to required app resources and UI components. */
	final MyPantoneMain activity;
	
	/** Constructor. Allows access to the main activity. */
	private CapsureMeasurementListener(final MyPantoneMain a) {
		this.activity = a;
	}

	/**
	 * Package-visible entry point; the byte argument is never read, and construction delegates to
	 * the private constructor.
	 */
	CapsureMeasurementListener(final MyPantoneMain a, final byte unused) {
		this(a);
	}
	
	/** Rebuilds the shown rows from the measurement history, on the calling (UI) thread. */
	final void refreshColorRows() {
		// Runs the task directly instead of posting it, so the rows are rebuilt before this method
		// returns.
		new ColorRowsRefreshTask(this, AppResources.swatchesPerRow).run();
	}

	/** Called when the Capsure is ready. */
	@Override
	public final void onReady() {
		// Flags the activity for a layout refresh before the ClearColorsTask is queued.
		activity.requiresLayoutRefresh = true;
		
		if(SettingsFragment.isAnalyticsEnabled(activity)) {
			final Map<String, String> articleParams = new HashMap<String, String>();
			articleParams.put("CapsureUsedFor", "DeletedCapsureMeasurement");
			FlurryAgent.logEvent("EventUsingCapsure", articleParams);
		}
		
		activity.runOnUiThread(new ClearColorsTask(this));
	}
	
	/** Called when a measurement occurs. Reports the object containing measurement data. */
	@Override
	public final void onMeasurement(final Measurement result) {
		boolean doesOverlap = false;
		
		// Overlap rule: the history count must equal the device status value minus one. With
		// measurementCount 4 and a status of 5 the color is prepended at the end of this method;
		// with a status of 7 the displayed colors are removed and nothing is added.
		if(activity.measurementCount != activity.deviceManager.sendCommandForStatus(activity.dataListener) - 1) {
			doesOverlap = true;
			activity.removeDisplayedColorsIfRequired();
		}
		
		final String fanDeckName = result.fanDeckName;
		final String colorName = result.colorName;
		
		PaletteColor selectedColor;
		
		// trim is called on both names, so each must be non-null; surrounding spaces are dropped
		// before matching.
		final FanDeckImage matchingFanDeck = activity.acquireMatchingFanDeckImage(fanDeckName.trim());
		
		if(SettingsFragment.isAnalyticsEnabled(activity)) {
			final Map<String, String> articleParams = new HashMap<String, String>();
			articleParams.put("CapsureUsedFor", "MeasuredWithCapsure");
			FlurryAgent.logEvent("EventUsingCapsure", articleParams);
		}
		
		if(matchingFanDeck == null) {
			// No matching deck, so the placeholder uses deck index 0 and zeroed color arrays so
			// that it can still be listed.
			selectedColor = new PaletteColor("Unknown", 0, new double[] {0,0,0}, new int[3], new int[3]);
		}
		else {
			final DeckState model = DeckState.getInstance();
			final int fanDeckIndex = matchingFanDeck.getIndex();
			// Makes the matched deck active in the shared DeckState; the UiRefreshCallback passed
			// in refreshes the Capsure UI on the UI thread when it is invoked.
			model.setActiveFanDeck(fanDeckIndex, new UiRefreshCallback(this));
			
			selectedColor = activity.findColorInCurrentList(matchingFanDeck, colorName.trim());
			
			if(selectedColor == null) {
				// The deck matched but the color did not, so the placeholder keeps the deck's
				// index instead of 0.
				selectedColor = new PaletteColor("Unknown", matchingFanDeck.getIndex(), new double[] {0,0,0}, new int[3], new int[3]);
			}
			else {
				// Only a real match selects the color on screen and gives a 30 ms vibration on
				// devices that report a vibrator.
				activity.runOnUiThread(new SelectAndCaptureTask(this, selectedColor));
				
				if(activity.hasVibrator) {
					activity.vibrator.vibrate(30L);
				}
			}
		}
		
		// Placeholders are prepended too, so an unmatched reading still appears in the history.
		if(!doesOverlap) {
			activity.runOnUiThread(new PrependColorTask(this, selectedColor));
		}
	}
	
	/** Called when a multi-color measurement occurs. Reports the object containing measurement data. */
	@Override
	public final void onMultiColor(final MultiColorMeasurement result) {
		boolean doesOverlap = false;
		
		// Same overlap rule as onMeasurement; only the posted task and refresh callback types
		// differ for multi-color readings.
		if(activity.measurementCount != activity.deviceManager.sendCommandForStatus(activity.dataListener) - 1) {
			doesOverlap = true;
			activity.removeDisplayedColorsIfRequired();
		}
		
		final String fanDeckName = result.fanDeckName;
		final String colorName = result.colorName;
		
		PaletteColor selectedColor;
		
		final FanDeckImage matchingFanDeck = activity.acquireMatchingFanDeckImage(fanDeckName.trim());
		
		if(SettingsFragment.isAnalyticsEnabled(activity)) {
			final Map<String, String> articleParams = new HashMap<String, String>();
			articleParams.put("CapsureUsedFor", "MeasuredWithCapsure");
			FlurryAgent.logEvent("EventUsingCapsure", articleParams);
		}
		
		if(matchingFanDeck == null) {
			selectedColor = new PaletteColor("Unknown", 0, new double[] {0,0,0}, new int[3], new int[3]);
		}
		else {
			final DeckState model = DeckState.getInstance();
			final int fanDeckIndex = matchingFanDeck.getIndex();
			model.setActiveFanDeck(fanDeckIndex, new RefreshCallback2(this));
			selectedColor = activity.findColorInCurrentList(matchingFanDeck, colorName.trim());
			
			if(selectedColor == null) {
				selectedColor = new PaletteColor("Unknown", matchingFanDeck.getIndex(), new double[] {0,0,0}, new int[3], new int[3]);
			}
			else {
				activity.runOnUiThread(new SelectAndCaptureRetryTask(this, selectedColor));
				
				if(activity.hasVibrator) {
					activity.vibrator.vibrate(30L);
				}
			}
		}
		if(!doesOverlap) {
			activity.runOnUiThread(new PrependColorRetryTask(this, selectedColor));
		}
	}
	
	/** Called when a measurement is deleted on the Capsure. */
	@Override
	public final void onMessage(final short code) {
		if(SettingsFragment.isAnalyticsEnabled(activity)) {
			final Map<String, String> articleParams = new HashMap<String, String>();
			articleParams.put("CapsureUsedFor", "DeletedCapsureMeasurement");
			FlurryAgent.logEvent("EventUsingCapsure", articleParams);
		}
		
		// The short code from the device is passed unchanged to RemoveColorTask on the UI thread.
		activity.runOnUiThread(new RemoveColorTask(this, code));
	}
	
	/** Called when a new record has been added. Shows the matched color and adds it to the measurement list while there is room. */
	@Override
	public final void onNewRecord(final Measurement result) {
		final String fanDeckName = result.fanDeckName;
		final String colorName = result.colorName;
		
		PaletteColor selectedColor;
		
		FanDeckImage matchingFanDeck = activity.acquireMatchingFanDeckImage(fanDeckName.trim());
		
		if(matchingFanDeck == null) {
			selectedColor = new PaletteColor("Unknown", 0, new double[] {0,0,0}, new int[3], new int[3]);
		}
		else {
			final DeckState model = DeckState.getInstance();
			final int fanDeckIndex = matchingFanDeck.getIndex();
			model.setActiveFanDeck(fanDeckIndex, new RefreshRetryCallback(this));
			
			selectedColor = activity.findColorInCurrentList(matchingFanDeck, colorName.trim());
			
			if(selectedColor == null) {
				selectedColor = new PaletteColor("Unknown", matchingFanDeck.getIndex(), new double[] {0,0,0}, new int[3], new int[3]);
			}
			else {
				activity.runOnUiThread(new MeasuredColorRunnable(this, selectedColor));
				
				if(activity.hasVibrator) {
					activity.vibrator.vibrate(30L);
				}
			}
		}
		
		// Unlike onMeasurement there is no removal path. With measurementCount 3 and a status of 5
		// the color is inserted; with a status of 3 it is dropped, though it may already have been
		// selected above.
		if(activity.measurementCount < activity.deviceManager.sendCommandForStatus(activity.dataListener)) {
			activity.runOnUiThread(new InsertMeasurementRunnable(this, selectedColor));
		}
	}
	
	/** Handles a record reported by the Capsure and always adds it to the front of the measurement list. */
	@Override
	public final void onRecordDeleted(final Measurement result) {
		final String fanDeckName = result.fanDeckName;
		final String colorName = result.colorName;
		
		PaletteColor selectedColor;
		
		FanDeckImage matchingFanDeck = activity.acquireMatchingFanDeckImage(fanDeckName.trim());
		
		if(matchingFanDeck == null) {
			selectedColor = new PaletteColor("Unknown", 0, new double[] {0,0,0}, new int[3], new int[3]);
		}
		else {
			final DeckState model = DeckState.getInstance();
			final int fanDeckIndex = matchingFanDeck.getIndex();
			model.setActiveFanDeck(fanDeckIndex, new RefreshCallback(this));
			
			selectedColor = activity.findColorInCurrentList(matchingFanDeck, colorName.trim());
			
			if(selectedColor == null) {
				selectedColor = new PaletteColor("Unknown", matchingFanDeck.getIndex(), new double[] {0,0,0}, new int[3], new int[3]);
			}
			else {
				activity.runOnUiThread(new MeasuredColorCallbackRunnable(this, selectedColor));
				
				if(activity.hasVibrator) {
					activity.vibrator.vibrate(30L);
				}
			}
		}
		
		// No count or status check here, so every reported record, matched or not, is prepended.
		activity.runOnUiThread(new AppendMeasurementRunnable(this, selectedColor));
	}
}
