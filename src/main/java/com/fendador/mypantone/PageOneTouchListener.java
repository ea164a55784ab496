/*
 * Touch handler that jumps the NewFeaturesDialog to page 1 on any touch event, recording the page
 * and moving the pager there.
 */
package com.fendador.mypantone;

import android.view.MotionEvent;
import android.view.View;

final class PageOneTouchListener implements View.OnTouchListener {
    final NewFeaturesDialog dialog;

    PageOneTouchListener(NewFeaturesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        NewFeaturesDialog.setCurrentPage(this.dialog, 1);
        this.dialog.pager.setCurrentItem(1);
        // Returns true to consume the touch, so the view does not handle it further.
        return true;
    }
}
