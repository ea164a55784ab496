/*
 * Pager listener that keeps the NewFeaturesDialog's current page in step with the pager. It
 * reports the position both when a page is selected and on every scroll callback.
 */
package com.fendador.mypantone;

import android.support.v4.view.ViewPager;

final class NewFeaturesPageListener implements ViewPager.OnPageChangeListener {
    final NewFeaturesDialog dialog;

    NewFeaturesPageListener(NewFeaturesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onPageSelected(int position) {
        NewFeaturesDialog.setCurrentPage(this.dialog, position);
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
        NewFeaturesDialog.setCurrentPage(this.dialog, position);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
