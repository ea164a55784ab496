/*
 * Supplies the background picker's grid: the constructor counts the background drawables once, and
 * each position gets a new square image whose bitmap a BackgroundBitmapTask loads.
 */
package com.fendador.mypantone;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * One square cell per background drawable (background01, background02, ...), each filled by a
 * BackgroundBitmapTask.
 */
final class BackgroundGridAdapter extends BaseAdapter {
	final BackgroundSelectionDialog dialog;
	private final int count;

	BackgroundGridAdapter(BackgroundSelectionDialog dialog, byte unused) {
		this.dialog = dialog;
		// Counts up from background01 until a name has no drawable, so the count stops at the
		// first gap: with background01 to background03 and background05, it is 3.
		int n = 0;
		while (dialog.getContext().getResources().getIdentifier(String.format("background%02d", n + 1), "drawable",
				dialog.getContext().getPackageName()) != 0) {
			n++;
		}
		count = n;
	}

	@Override
	public final int getCount() {
		return count;
	}

	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		SquareImageView view = new SquareImageView(dialog.getContext());
		new BackgroundBitmapTask(dialog.getContext(), view, position).execute();
		return view;
	}
}
