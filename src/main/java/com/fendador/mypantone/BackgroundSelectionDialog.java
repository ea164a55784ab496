/*
 * Dialog showing a grid of backgrounds. Taps go through BackgroundItemClickListener, which reads
 * the package-private listener field when each tap happens.
 */
package com.fendador.mypantone;

import android.app.Dialog;
import android.content.Context;
import android.widget.GridView;

public final class BackgroundSelectionDialog extends Dialog {
	/**
	 * Stays null until setListener is called. Because the field is read at tap time, it can be set
	 * any time before the user taps.
	 */
	OnBackgroundSelectedListener listener;
	
	private GridView gridView;
	
	public BackgroundSelectionDialog(Context context) {
		super(context);
		
		setContentView(R.layout.background_selection);
		setTitle(R.string.background_selection_title);
		
		gridView = (GridView) findViewById(R.id.backgroundGrid);
		gridView.setAdapter(new BackgroundGridAdapter(this, (byte) 0));
		gridView.setOnItemClickListener(new BackgroundItemClickListener(this));
	}
	
	public final void setListener(OnBackgroundSelectedListener listener) {
		this.listener = listener;
	}
}
