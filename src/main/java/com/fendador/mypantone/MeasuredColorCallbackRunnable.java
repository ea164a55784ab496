package com.fendador.mypantone;

final class MeasuredColorCallbackRunnable implements Runnable {
	final CapsureMeasurementListener owner;
	private final PaletteColor measurement;
	
	MeasuredColorCallbackRunnable(final CapsureMeasurementListener listener, final PaletteColor color) {
		this.owner = listener;
		this.measurement = color;
	}
	
	/** Sets the selected color to the most recent color and switches the view mode to the color view. */
	@Override
	public final void run() {
		// The selected color is set first. Only then is switchView called with COLOR and CAPSURE.
		DeckState.getInstance().setSelectedColor(measurement);
		
		owner.activity.switchView(ViewMode.COLOR, ViewMode.CAPSURE);
	}
}
