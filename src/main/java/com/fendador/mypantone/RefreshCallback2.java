/*
 * As an ActionCallback, onAction refreshes the capture UI without scrolling. Any Exception from
 * that refresh is swallowed, so it never reaches the caller.
 */
package com.fendador.mypantone;

final class RefreshCallback2 implements ActionCallback
{
    final CapsureMeasurementListener controller;

    RefreshCallback2( CapsureMeasurementListener capsureMeasurementListener )
    {
        controller = capsureMeasurementListener;
    }

    @Override
    public final void onAction()
    {
        // When this is passed to DeckState.setActiveFanDeck, this runs on the PaletteLoadThread
        // after the new palette is set.
        try
        {
            controller.activity.refreshCapsureUiNoScroll();
            return;
        }
        catch ( Exception e )
        {
            return;
        }
    }
}
