/*
 * Feeds a list of pages to a list view, one FanDeckPageView per page, passing the active palette's
 * page size where FanDeckAdapter passes AppResources.swatchesPerRow.
 */
package com.fendador.mypantone;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public final class PageAdapter extends BaseAdapter {

	private Context context;
	private List pages;
	private ColorGroup deck;

	public PageAdapter(Context context, List pages) {
		this.context = context;
		this.pages = pages;
		// The active palette is read once here, so a palette chosen later does not reach this
		// adapter.
		this.deck = DeckState.getInstance().getActivePalette();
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
		return index;
	}

	@Override
	public final View getView(int index, View view, ViewGroup parent) {

		// Recycled views are reused by giving them the new page's colors instead of building a
		// fresh view.
		if (view == null) {

			view = new FanDeckPageView(context,
					((FanDeckPage) pages.get(index)).getColors(), deck.getPageSize());

        } else {

			List colors = ((FanDeckPage) pages.get(index)).getColors();
			((FanDeckPageView) view).setItems(colors, deck.getPageSize());
		}
		return view;
	}
}
