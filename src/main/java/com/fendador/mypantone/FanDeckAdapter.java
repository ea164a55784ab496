/*
 * Feeds a list of fan-deck pages to a list view, one FanDeckPageView per page with that page's
 * color slots, using AppResources.swatchesPerRow as its layout value.
 */
package com.fendador.mypantone;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public final class FanDeckAdapter extends BaseAdapter {

	private Context context;
	private List pages;

	public FanDeckAdapter(Context context, List pages) {
		this.context = context;
		this.pages = pages;
	}

	@Override
	public final int getCount() {
		return pages.size();
	}

	@Override
	public final Object getItem(int index) {
		return pages.get(index);
	}

	@Override
	public final long getItemId(int index) {
		// The position serves as the id.
		return index;
	}

	@Override
	public final View getView(int index, View view, ViewGroup parent) {

        // A recycled view is reused by giving it the new page's colors instead of building another
        // view.
        if (view == null) {

			view = new FanDeckPageView(context,
					((FanDeckPage) pages.get(index)).getColors(), AppResources.swatchesPerRow);

        } else {

			List colors = ((FanDeckPage) pages.get(index)).getColors();
			((FanDeckPageView) view).setItems(colors, AppResources.swatchesPerRow);
		}
		return view;
	}
}
