/*
 * Adds a measured color to the front of the search history and bumps the measurement count. It
 * then asks the controller to rebuild the color rows and redraws the list and flipper.
 */
package com.fendador.mypantone;

final class PrependColorTask implements Runnable
{
    final CapsureMeasurementListener controller;

    private final PaletteColor color;

    PrependColorTask( CapsureMeasurementListener capsureMeasurementListener, PaletteColor color )
    {
        controller = capsureMeasurementListener;
        this.color = color;
    }

    @Override
    public final void run()
    {
        controller.activity.measurementCount++;
        // Inserting at 0 keeps the history newest-first, so the count and list grow together.
        controller.activity.searchHistory.add( 0, color );
        controller.refreshColorRows();
        controller.activity.capsureFanDeckList.invalidate();
        controller.activity.mainFlipper.invalidate();
    }
}
