/*
 * Selects a color and switches the activity's view. The color is stored in the DeckState singleton
 * first, so it is already set when switchView runs.
 */
package com.fendador.mypantone;

final class SelectAndCaptureRetryTask implements Runnable
{
    final CapsureMeasurementListener controller;
    private final PaletteColor color;

    SelectAndCaptureRetryTask(CapsureMeasurementListener capsureMeasurementListener, PaletteColor color)
    {
        controller = capsureMeasurementListener;
        this.color = color;
    }

    @Override
    public final void run()
    {
        // Must precede switchView; the shown view reads it back through getSelectedColor.
        DeckState.getInstance().setSelectedColor(color);
        controller.activity.switchView( ViewMode.COLOR,
                                 ViewMode.CAPSURE );
    }
}
