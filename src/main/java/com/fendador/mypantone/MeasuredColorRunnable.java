package com.fendador.mypantone;

final class MeasuredColorRunnable implements Runnable {
	final CapsureMeasurementListener owner;
	private final PaletteColor measurement;
	
	MeasuredColorRunnable(final CapsureMeasurementListener listener, final PaletteColor color) {
		this.owner = listener;
		this.measurement = color;
	}
	
	/** Sets the selected color to the measured color, then switches the visible view mode. */
	@Override
	public final void run() {
		// The selected color is set first. Only then is switchView called with COLOR and CAPSURE.
		DeckState.getInstance().setSelectedColor(measurement);
		
		owner.activity.switchView(ViewMode.COLOR, ViewMode.CAPSURE);
	}
}
