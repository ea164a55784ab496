/*
 * Lays the search history out in rows of columnCount colors, one FanDeckPage per row. It then
 * installs them in the capture list through a new adapter. An empty history gives an empty list.
 */
package com.fendador.mypantone;

import java.util.ArrayList;
import java.util.List;

final class ColorRowsRefreshTask implements Runnable
{
    final CapsureMeasurementListener controller;
    private final int columnCount;

    ColorRowsRefreshTask( CapsureMeasurementListener capsureMeasurementListener, int columnCount )
    {
        controller = capsureMeasurementListener;
        this.columnCount = columnCount;
    }

    @Override
    public final void run()
    {
        List fanDeckPages = new ArrayList();
        FanDeckPage fanDeckPage = null;
        for ( int i = 0; i < controller.activity.searchHistory.size(); i++ )
        {
            // Worked example with columnCount 3 and 7 colors: indexes 0–6 map to rows
            // 0,0,0,1,1,1,2 and columns 0,1,2,0,1,2,0. That makes three pages, and the last has
            // only column 0 set.
            int rowIndex = i / columnCount;

            // A new page is made whenever i reaches a new row, and i = 0 always does. So
            // fanDeckPage is set before its first use. columnCount must be above zero, or the
            // division throws once the history has an entry.
            if ( fanDeckPages.size() <= rowIndex )
            {
                fanDeckPage = new FanDeckPage( rowIndex, columnCount );
                fanDeckPages.add( fanDeckPage );
            }

            int colIndex = i % columnCount;
            fanDeckPage.setColor((PaletteColor) controller.activity.searchHistory.get(i), colIndex);
        }

        // Set up the color rows on the UI
        controller.activity.capsureFanDeckList.setAdapter(new FanDeckAdapter(controller.activity.appContext, fanDeckPages));
        controller.activity.capsureFanDeckList.invalidate();
        controller.activity.mainFlipper.invalidate();
    }
}
