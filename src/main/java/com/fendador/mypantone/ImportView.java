/*
 * Draws a row of color swatches, one per list item, each centered in an equal-width slot across
 * the view, and sizes its own height from its width.
 */
package com.fendador.mypantone;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public class ImportView extends View {
	private List items;

	public ImportView(Context context) {
		super(context);
	}

	public ImportView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setItems(List newItems) {
		items = newItems;
	}

	@Override
	public void onDraw(Canvas canvas) 
	{
		if (items == null || items.size() == 0) {
			return;
		}

		// Swatch width chosen so that width times the scale factor fills the view height. For
		// example, height 150 and scale 1.5 give 100, and width 500 over 5 items gives 100-wide
		// slots at 0, 100, 200.
		int h = (int)(getHeight() / DeckRenderer.getScaleFactor());
		int w = getWidth() / items.size();

		for (int i = 0; i < items.size(); i++) {
			int left = (w - h) / 2 + i * w;
			int right = left + h;

			try {
				// A non-PaletteColor item fails the cast inside this try and is skipped.
				DeckRenderer.drawSwatch(canvas, left, 0, right, getHeight(), (PaletteColor)items.get(i));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
		float scaleFactor = DeckRenderer.getScaleFactor();
		
		// Height is 1.5 times a fifth of 80% of the width; width 500 gives 500 * 0.8 / 5 * 1.5 =
		// 120.
		double cardSize = desiredWidth * .8;
		cardSize /= 5.0;
		

		int desiredHeight = (int) (cardSize * 1.5);

		// Measure Width
		int width = desiredWidth;

		// Measure Height
		int height = desiredHeight;

		setMeasuredDimension(width, height);
	}

}
