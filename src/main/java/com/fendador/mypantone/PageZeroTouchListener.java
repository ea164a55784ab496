/*
 * Touch handler that jumps the NewFeaturesDialog to page 0 on any touch event, recording the page
 * and moving the pager there.
 */
package com.fendador.mypantone;

import android.view.MotionEvent;
import android.view.View;

final class PageZeroTouchListener implements View.OnTouchListener {
    final NewFeaturesDialog dialog;

    PageZeroTouchListener(NewFeaturesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        NewFeaturesDialog.setCurrentPage(this.dialog, 0);
        this.dialog.pager.setCurrentItem(0);
        // Every event is consumed, so each move and up event repeats the jump as well.
        return true;
    }
}
