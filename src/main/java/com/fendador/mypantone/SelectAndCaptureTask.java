/*
 * Makes the given color the selected one in the shared DeckState, then switches the activity's
 * view. The order means the selection is in place before the view change.
 */
package com.fendador.mypantone;

final class SelectAndCaptureTask implements Runnable
{
    final CapsureMeasurementListener controller;

    private final PaletteColor color;

    SelectAndCaptureTask( CapsureMeasurementListener capsureMeasurementListener, PaletteColor color )
    {
        controller = capsureMeasurementListener;
        this.color = color;
    }

    @Override
    public final void run()
    {
        // DeckState is a single instance, so any screen can read this choice.
        DeckState.getInstance().setSelectedColor(color);
        controller.activity.switchView( ViewMode.COLOR,
                                 ViewMode.CAPSURE );
    }
}
