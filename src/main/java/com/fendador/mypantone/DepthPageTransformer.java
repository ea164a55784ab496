package com.fendador.mypantone;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 *
 * PageTransformer class for view pager animation
 *
 */
public final class DepthPageTransformer implements ViewPager.PageTransformer {
    /**
     * These set the size and opacity of a page at position ±1.
     */
    private static float minAlpha = 0.5f;
    private static float minScale = 0.85f;

    @Override
    public final void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();

        if (position < -1.0f) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setAlpha(0.0f);

        } else if (position <= 1.0f) { // [-1,1]
            // Modify the default slide transition to shrink the page as well
            float scaleFactor = Math.max(minScale, 1.0f - Math.abs(position));

            // The scale is clamped at minScale. For example, position 0.1 gives 0.9, and any
            // |position| of 0.15 or more gives 0.85. On a 1000-pixel page at 0.85, each margin is
            // 75.
            float verticalMargin = pageHeight * (1.0f - scaleFactor) / 2.0f;
            float horizontalMargin = pageWidth * (1.0f - scaleFactor) / 2.0f;

            // This shifts a shrunk page back toward the center. With a 1000×1000 page at 0.85 the
            // shift is 75 − 37.5 = 37.5 pixels.
            if (position < 0.0f) {
                view.setTranslationX(horizontalMargin - verticalMargin / 2.0f);
            } else {
                view.setTranslationX(-horizontalMargin + verticalMargin / 2.0f);
            }

            // Scale the page down (between minScale and 1)
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);

            // Alpha follows the scale linearly: 0.85 maps to 0.5 and 1.0 maps to 1.0. For example,
            // scale 0.9 gives about 0.667.
            view.setAlpha(minAlpha + (scaleFactor - minScale) /
                    (1.0f - minScale) * (1.0f - minAlpha));
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setAlpha(0.0f);
        }
    }
}
