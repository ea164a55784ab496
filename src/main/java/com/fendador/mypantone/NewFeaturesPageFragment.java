/*
 * Builds one page of the new-features pager. newInstance stores the page number in the fragment
 * arguments, and onCreateView reads it back, inflates the page layout and fills the header, body
 * text and image from resources chosen by that number. Only pages 0 and 1 have content; any other
 * number returns the layout as inflated.
 */
package com.fendador.mypantone;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public final class NewFeaturesPageFragment extends Fragment implements View.OnTouchListener {
    /**
     * These view fields are looked up in onCreateView and replaced each time a new view is
     * created.
     */
    TextView headerView;
    ImageView imageView;
    TextView bodyView;
    int pageNumber;

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return false;
    }

    /**
     * Use this factory rather than the constructor, because onCreateView reads the page number
     * from the arguments it sets.
     */
    public static NewFeaturesPageFragment newInstance(int pageNumber) {
        NewFeaturesPageFragment mPageData = new NewFeaturesPageFragment();
        Bundle mArgs = new Bundle();
        mArgs.putInt("new_feature_page_number", pageNumber);
        mPageData.setArguments(mArgs);
        return mPageData;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments survive a recreation of the fragment, so the page number is read from them.
        pageNumber = getArguments().getInt("new_feature_page_number");
        ViewGroup pageView = (ViewGroup) inflater.inflate(R.layout.fragment_new_features_page, container, false);
        imageView = (ImageView) pageView.findViewById(R.id.FRgettingStartedFragmentImage);
        headerView = (TextView) pageView.findViewById(R.id.FRdeviceHeader);
        bodyView = (TextView) pageView.findViewById(R.id.FRgettingStartedFragmentTextView);
        switch (pageNumber) {
            case 0:
                headerView.setText(getString(R.string.colorTrueAwareTitle));
                bodyView.setText(getString(R.string.colorTrueAwareText));
                imageView.setImageResource(R.drawable.device_connection_sharp);
                break;
            case 1:
                headerView.setText(getString(R.string.capsureIntegrationTitle));
                bodyView.setText(getString(R.string.capsureIntegrationText));
                // Only page 1 makes the image visible; page 0 keeps whatever visibility the layout
                // gives it.
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.capsure_sharp);
                break;
        }
        return pageView;
    }

    /**
     * Only assigns the field; onCreateView overwrites it from the arguments.
     */
    public final void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }
}
