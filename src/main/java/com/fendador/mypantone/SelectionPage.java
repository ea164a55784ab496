/*
 * Reads and writes the selected row's five slots through the shared DeckState. Drops arrive in
 * window coordinates through DropTarget and taps in view coordinates, and slotAt maps both to a
 * slot.
 */
package com.fendador.mypantone;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/**
 * The palette bar: the five slots of the selected palette row. A color dropped on a slot is stored
 * there; a tapped slot opens its color's details.
 */
public class SelectionPage extends View implements DropTarget {
	private static final int SLOTS = 5;
	private final Paint emptyPaint = new Paint();
	private final Rect slot = new Rect();
	private MyPantoneMain listener;

	public SelectionPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		emptyPaint.setColor(Color.GRAY);
		emptyPaint.setStyle(Paint.Style.STROKE);
		emptyPaint.setStrokeWidth(2);
	}

	public final void setListener(MyPantoneMain listener) {
		this.listener = listener;
	}

	private int slotAt(float x) {
		// A slot is a fifth of the width, clamped to 0 to 4: on a 500-pixel view x = 250 gives
		// slot 2, and x = 500 or more gives 4.
		return Math.max(0, Math.min(SLOTS - 1, (int) (x * SLOTS / getWidth())));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		List colors = DeckState.getInstance().getSelectedColors();
		// Integer division leaves any leftover pixels at the right blank, and each slot is inset 2
		// pixels on every side.
		int width = getWidth() / SLOTS;
		for (int i = 0; i < SLOTS; i++) {
			slot.set(i * width + 2, 2, (i + 1) * width - 2, getHeight() - 2);
			// The list must hold at least five entries, with null for an empty slot.
			PaletteColor color = (PaletteColor) colors.get(i);
			try {
				if (color != null) {
					DeckRenderer.drawSwatchInRect(canvas, slot, color);
				} else {
					canvas.drawRect(slot, emptyPaint);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			PaletteColor color = (PaletteColor) DeckState.getInstance().getSelectedColors().get(slotAt(event.getX()));
			if (color != null && listener != null) {
				DeckState.getInstance().setSelectedColor(color);
				listener.onFinished();
			}
		}
		return true;
	}

	@Override
	public final Rect getBounds() {
		int[] location = new int[2];
		getLocationInWindow(location);
		return new Rect(location[0], location[1], location[0] + getWidth(), location[1] + getHeight());
	}

	@Override
	public final void onDrop(float x, float y, DragItem item) {
		Object payload = item.getPayload();
		if (payload instanceof PaletteColor) {
			// getBounds is in window coordinates, so subtracting its left edge turns the drop x
			// into the view x that slotAt expects.
			DeckState.getInstance().saveSelectedColor(slotAt(x - getBounds().left), (PaletteColor) payload);
			invalidate();
		}
	}
}
