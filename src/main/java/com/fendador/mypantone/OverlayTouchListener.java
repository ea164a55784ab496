/*
 * Gives touch feedback on the dialog's overlay view: pressing tints it translucent dark grey, and
 * lifting makes it fully transparent again.
 */
package com.fendador.mypantone;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

final class OverlayTouchListener implements View.OnTouchListener {
    final NewFeaturesDialog dialog;

    OverlayTouchListener(NewFeaturesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // An alpha of 120 out of 255 gives about 47 percent opacity over grey 50, 50, 50.
            this.dialog.overlayView.setBackgroundColor(Color.argb(120, 50, 50, 50));
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            this.dialog.overlayView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        }
        // Returning false leaves the event unconsumed, so the view's own touch and click handling
        // still runs.
        return false;
    }
}
