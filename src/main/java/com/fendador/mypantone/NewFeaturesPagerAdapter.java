/*
 * Supplies the pages of the new-features pager, building each as a NewFeaturesPageFragment for its
 * position.
 */
package com.fendador.mypantone;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public final class NewFeaturesPagerAdapter extends FragmentPagerAdapter {
    /**
     * Two pages, matching the page numbers 0 and 1 that NewFeaturesPageFragment fills in.
     */
    private final int pageCount = 2;

    public NewFeaturesPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public final Fragment getItem(int position) {
        NewFeaturesPageFragment fragment = NewFeaturesPageFragment.newInstance(position);
        // newInstance already stores the position in the arguments; this also sets the field
        // directly.
        fragment.setPageNumber(position);
        return fragment;
    }

    @Override
    public final int getItemPosition(Object object) {
        // POSITION_NONE tells the pager that no existing page keeps its position.
        // notifyDataSetChanged in refresh then makes the pager remove the pages and add them
        // again.
        return POSITION_NONE;
    }

    /** Rebuilds the pages, for example after a configuration change. */
    public final void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return pageCount;
    }
}
