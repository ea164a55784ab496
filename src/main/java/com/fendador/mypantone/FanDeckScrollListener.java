/*
 * Forwards scrolling of a FanDeckList to its page listener, reporting the first visible position
 * as the current page on each scroll; changes of scroll state are ignored.
 */
package com.fendador.mypantone;

import android.widget.AbsListView;

final class FanDeckScrollListener implements AbsListView.OnScrollListener {

	final FanDeckList list;

	FanDeckScrollListener(FanDeckList destination) {
		this.list = destination;
	}

	@Override
	public final void onScroll(AbsListView view, int index, int count, int total) {

		// The listener is optional; with none set, scrolling reports nothing.
		if(list.listener != null)
			list.listener.onPageChanged(index);
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int state) {}
}
