/*
 * Warning dialog with a single dismiss button. setData stores a bitmap, a load listener and a
 * bitmap callback. Pressing the button hands the bitmap and the load listener to the callback,
 * then closes the dialog.
 */
package com.fendador.mypantone;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public final class ImageExtractionWarningDialog extends Dialog implements View.OnClickListener {
	Button dismissButton;
	
	Bitmap bitmap;
	
	PaletteLoadListener format;
	ColorBitmapListener handler;
	
	public ImageExtractionWarningDialog(Context context) {
		super(context);
	}
	
	/**
	 * Must be called before the button is pressed; otherwise handler is still null when onClick
	 * uses it.
	 */
	public final void setData(ColorBitmapListener handler, PaletteLoadListener format, Bitmap bitmap) {
		this.bitmap = bitmap;
		this.format = format;
		this.handler = handler;
	}
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.image_extraction_warning);
		
		dismissButton = (Button) findViewById(R.id.dismissButton);
		dismissButton.setOnClickListener(this);
	}	

	@Override
	public final void onClick(View v) {
		// The callback runs before the dialog is dismissed.
		this.handler.onBitmapProcessed(format, bitmap);
		dismiss();
	}
}
