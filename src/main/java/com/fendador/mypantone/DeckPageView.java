/*
 * Draws one fan-deck image in a list cell, scaled into a band across the cell and centered
 * vertically. When the image index equals the active fan deck id in DeckState, it also draws a
 * marker icon in the left margin. onMeasure fixes the cell shape from the offered width.
 */
package com.fendador.mypantone;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

final class DeckPageView extends View {
	
	final FanDeckSelectActivity activity;
	
	public DeckPageView(FanDeckSelectActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	private FanDeckImage image;

	public final void setImage(FanDeckImage image) {
		this.image = image;
	}

    @Override
	public final void onDraw(Canvas canvas) {

		int cellWidth = getWidth();
		int cellHeight = getHeight();

		// For a 1000 by 250 cell, l is 100 and r works out to 700, so the image spans 600 pixels.
		int l = (int) (cellWidth * 0.1);
		int r = l + (int) (cellWidth * 0.7) - l;
		int h = cellHeight;
		int w = r - l;

		Bitmap originalBitmap = image.getBitmap();
		Bitmap resizedBitmap;

		if (originalBitmap != null) {

			float ratio = (float) originalBitmap.getWidth() / originalBitmap.getHeight();

			w = r - l;
			// Height follows the bitmap's aspect ratio: a 4:1 bitmap in that cell gets h 150, top
			// 50 and bottom 200.
			h = (int) (w / ratio);

			int t = (cellHeight - h) / 2;
			r = l + w;
			int b = t + h;

			Rect bounds = new Rect(l, t, r, b);

			canvas.drawBitmap(originalBitmap, null, bounds, null);

		} else {

			resizedBitmap = Bitmap.createBitmap(cellWidth, cellHeight, Bitmap.Config.ARGB_8888);
		}

		if (DeckState.getInstance().getActiveFanDeckId() == image.getIndex()) {

			Bitmap check = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_important);
			// The marker is square and 80 percent of the left margin: with l 100 it is 80 wide and
			// drawn at x 10 to 90, y 85 to 165.
			w = (int) (l * 0.8);

			l = (l - w) / 2;
			r = l + w;
			h = (cellHeight - w) / 2;
			int b = h + w;

			Rect rect = new Rect(l, h, r, b);
			canvas.drawBitmap(check, null, rect, null);
		}
	}

	@Override
	public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

    @Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        // Width is 1.3 times the offered size and height a quarter of it, so 400 gives 520 by 100.
        setMeasuredDimension((int) (specSize * 1.3), (int) (specSize / 4));
	}
}
