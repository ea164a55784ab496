package com.fendador.mypantone;

import java.util.ArrayList;

final class RemoveColorTask implements Runnable
{
    final CapsureMeasurementListener controller;

    /**
     * A short widens to int at removal, so List.remove(int) is chosen and the entry is removed by
     * index, not by value.
     */
    private final short position;

    RemoveColorTask( CapsureMeasurementListener capsureMeasurementListener, short position )
    {
        controller = capsureMeasurementListener;
        this.position = position;
    }

    @Override
    public final void run()
    {
        // If the list is out of step with the stored measurements, let the activity rebuild it
        if ( controller.activity.measurementCount != controller.activity.deviceManager.sendCommandForStatus(controller.activity.dataListener) + 1)
            controller.activity.updateCapsureState();
            // If we are currently on the only measurement...
        else if ( controller.activity.measurementCount == 1 )
        {
            // Display an empty list
            controller.activity.capsureFanDeckList = (FanDeckList) controller.activity.findViewById( R.id.capsureFanDeckList );
            // This branch runs only when the position equals the measurement count plus one and is
            // also 1, so the count is 0. The history, the count and the adapter are all reset
            // together.
            controller.activity.searchHistory = new ArrayList();
            controller.activity.measurementCount = 0;
            controller.activity.capsureFanDeckList.setAdapter(new FanDeckAdapter(controller.activity.appContext, new ArrayList() ));
            controller.activity.capsureFanDeckList.clearChoices();
            controller.activity.capsureFanDeckList.invalidate();
            controller.activity.mainFlipper.invalidate();
        }
        // If there are measurements
        else
        {
            // Remove the color at the given position from the list
            controller.activity.searchHistory.remove( position );
            // Decrements once for the removed entry, keeping the position equal to the history
            // size.
            controller.activity.measurementCount--;
            controller.refreshColorRows();
            controller.activity.capsureFanDeckList.invalidate();
            controller.activity.mainFlipper.invalidate();
        }
    }
}
