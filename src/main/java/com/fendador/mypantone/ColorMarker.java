/*
 * Drag item that carries a palette color as its payload and draws an enlarged swatch at the drag
 * point.
 */
package com.fendador.mypantone;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

final class ColorMarker implements DragItem {
	private PaletteColor color;
	private Paint paint;
	private View view;
	
	public ColorMarker(PaletteColor color, View view){
		this.color = color;
		paint = new Paint();
		// A null color leaves the paint at its default, and the null is still handed to
		// DeckRenderer.
		if (color != null)
			paint.setColor(color.getRgb());
		
		this.view = view;
	}	
	
	@Override
	public final Object getPayload() {
		return color;
	}	
	
	@Override
	public final void draw(Canvas canvas, float x, float y) {
		// The swatch is 1.5 times the deck size. It is centred horizontally on x and placed so
		// that y lies three quarters of the way down: with a deck height of 40, the height is 60
		// and the swatch spans from y-45 to y+15.
		int width = (int) (DeckRenderer.getSwatchWidth() * 1.5f);
		int height = (int) (DeckRenderer.getSwatchHeight() * 1.5f);
		
		try {
			DeckRenderer.drawSwatch(canvas, (int) x - width/2, (int) (y - height*3/4f),
					(int) x + width/2, (int) (y + height*1/4f), color);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final PaletteColor getColor() {
		return color;
	}
}
