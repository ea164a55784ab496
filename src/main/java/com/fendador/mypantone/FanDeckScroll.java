/*
 * Draws the active palette's colour-strip bitmap stretched across the view, with a translucent
 * dark bar over its top quarter marking a window of position pages centred on DeckState's
 * selection. Touching maps the x coordinate to a page index, stores it as the selection and passes
 * it to the listener; onIndexChanged just redraws.
 */
package com.fendador.mypantone;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class FanDeckScroll extends View implements View.OnTouchListener, IndexListener {

	private int position = 1;
	private Paint paint;
	private IndexListener listener;
	private Rect srcRect;
	private Rect dstRect;

	public FanDeckScroll(Context context, AttributeSet attribs) {
		super(context, attribs);
		paint = new Paint();
		paint.setColor(Color.argb(170, 0, 0, 0));
		listener = null;

		this.setBackgroundColor(Color.RED);
		this.setOnTouchListener(this);
		srcRect = new Rect();
		dstRect = new Rect();
	}

	@Override
	public final void onIndexChanged(int newIndex) {
		invalidate();
	}

	public final void setListener(IndexListener listener) {
		this.listener = listener;
	}

	public final void setPosition(int index) {
		this.position = index;
	}

	@Override
	public void onDraw(Canvas canvas) {
		ColorGroup palette = DeckState.getInstance().getActivePalette();
		if (palette == null)
			return;
		Bitmap colorStrip = palette.getColorStrip();

		srcRect.set(0, 0, (int) colorStrip.getWidth(), (int) colorStrip.getHeight());
        dstRect.set(0, 0, getWidth(), getHeight());
		canvas.drawBitmap(colorStrip, srcRect, dstRect, null);
		
		if (palette.getPages().size() == 0) {
			return;
		}
		int selectPosition = DeckState.getInstance().getSelectionPosition();
		
		double pageSize = (double) getWidth() / (double) palette.getPages().size();
		// The window starts half its width before the selection and may begin at most one page
		// left of the strip. Example: width 1000 and 50 pages give 20 px per page; selection 10
		// and position 7 give start 7, so the bar spans 140 to 280.
		int start = selectPosition - (position / 2);
		if (start < -1)
			start = -1;
		int left = (int) (start * pageSize);
		int right = left + (int) (position * pageSize);
		canvas.drawRect(left, 0, right, (this.getHeight() / 4), paint);
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int mw = MeasureSpec.getSize(widthMeasureSpec);
		// Height is the full width divided by the renderer's column count.
		int mh = mw / DeckRenderer.getColumnCount();
		super.setMeasuredDimension(mw, mh);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (listener != null) {
			ColorGroup pal = DeckState.getInstance().getActivePalette();
			if (pal != null) {
				// Proportional mapping: x 500 on a 1000-wide view with 50 pages selects page 25.
				// Every action, moves included, updates the selection.
				double ratio = event.getX() / this.getWidth();
				int pagesPassed = (int) (pal.getPages().size() * ratio);
				DeckState.getInstance().setSelectionPosition(pagesPassed);
				listener.onIndexChanged(pagesPassed);
				return true;
			}
		}
		// Left unconsumed when there is no listener or palette, so the rest of that gesture is not
		// delivered here.
		return false;
	}
}
