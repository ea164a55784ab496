package com.fendador.mypantone;

import android.support.v4.app.Fragment;
import android.support.v4.app.ac;
import android.support.v4.app.s;

public final class NewFeaturesPagerAdapter extends ac {
    private final int pageCount = 2;

    public NewFeaturesPagerAdapter(s fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public final Fragment a(int position) {
        NewFeaturesPageFragment fragment = NewFeaturesPageFragment.newInstance(position);
        fragment.setPageNumber(position);
        return fragment;
    }

    @Override
    public final int c() {
        return -2;
    }
}
