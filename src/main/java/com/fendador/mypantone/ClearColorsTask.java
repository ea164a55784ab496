/*
 * Resets the capture list to empty. It swaps in a fresh search history, sets the measurement count
 * to zero and gives the fan deck list an adapter with no pages, then redraws the list and the
 * flipper.
 */
package com.fendador.mypantone;

import java.util.ArrayList;

final class ClearColorsTask implements Runnable
{
    final CapsureMeasurementListener controller;

    ClearColorsTask( CapsureMeasurementListener capsureMeasurementListener )
    {
        controller = capsureMeasurementListener;
    }

    @Override
    public final void run()
    {
        // The list view is looked up again before use, so the field points at the view the
        // activity currently shows.
        controller.activity.capsureFanDeckList = (FanDeckList) controller.activity.findViewById(R.id.capsureFanDeckList);
        controller.activity.searchHistory = new ArrayList();
        controller.activity.measurementCount = 0;
        // An empty page list leaves the list with no rows. clearChoices drops any selection left
        // from the old rows.
        controller.activity.capsureFanDeckList.setAdapter(new FanDeckAdapter(controller.activity.appContext, new ArrayList()));
        controller.activity.capsureFanDeckList.clearChoices();
        controller.activity.capsureFanDeckList.invalidate();
        controller.activity.mainFlipper.invalidate();
    }
}
