package com.fendador.mypantone;

import android.database.sqlite.SQLiteException;

import java.util.List;

/**
 * 
 * Handles database transactions for retrieving fan deck colors.
 *
 */
final class PaletteLoadThread extends Thread
{
    final DeckState model;
    private final ActionCallback callback;

    PaletteLoadThread( DeckState mainModel, ActionCallback callback )
    {
        model = mainModel;
        this.callback = callback;
    }

    @Override
    public final void run()
    {
        FanDeckImage activeFandeck = DeckState.findFanDeck( model.getActiveFanDeckId() );
        ColorGroup activePalette = null;
        
        if ( activeFandeck == null) {
            activePalette = new ColorGroup( "", 0 );
            DeckState.getInstance().setActivePalette( activePalette );
            callback.onAction();
            model.markPaletteLoaded();
        } else {
            activePalette = new ColorGroup( activeFandeck.getLabel(), activeFandeck.getNumber() );
            // A database error leaves the palette with whatever colors were added so far, and that
            // palette is still published.
            try {
                // Use the database to retrieve a list of colors for the fan deck
                List palette = DeckState.database.getColorsByFanDeck( model.getActiveFanDeckId() );
                // Add colors from the list into the palette
                for ( int i = 0; i < palette.size(); i++ ) {
                    activePalette.addColor((PaletteColor) palette.get( i ));
                }
            } catch ( SQLiteException e ) {
                e.printStackTrace();
            }

            // Save the palette
            DeckState.getInstance().setActivePalette( activePalette );
            // The palette is set before the callback, so the callback sees it. The callback runs
            // on this worker thread.
            callback.onAction();
            model.markPaletteLoaded();
        }
    }
}
