/*
 * Steps the selected palette row kept in the shared DeckState, wrapping round ten rows. After each
 * change it tells the main screen, if one is set as listener, and redraws its up arrow, row number
 * and down arrow.
 */
package com.fendador.mypantone;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Picks the palette row the palette bar shows: a tap on the upper half goes to the previous row,
 * on the lower half to the next. It shows the row's number.
 */
public class SelectionNavigator extends View {
	private static final int ROWS = 10;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private MyPantoneMain listener;

	public SelectionNavigator(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(14 * getResources().getDisplayMetrics().density);
		setBackgroundColor(Color.DKGRAY);
	}

	public final void setListener(MyPantoneMain listener) {
		this.listener = listener;
	}

	public final void setSelectedRow(int row) {
		DeckState.getInstance().setSelectedRow(row);
		if (listener != null) {
			listener.onStarted();
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float x = getWidth() / 2f;
		canvas.drawText("\u25B2", x, getHeight() * 0.3f, textPaint);
		// Rows are stored from 0 but shown from 1.
		canvas.drawText(String.valueOf(DeckState.getInstance().getSelectedRow() + 1), x, getHeight() * 0.6f, textPaint);
		canvas.drawText("\u25BC", x, getHeight() * 0.95f, textPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the finger's lift moves the row, once per tap; returning true claims the gesture so
		// the lift arrives.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int row = DeckState.getInstance().getSelectedRow() + (event.getY() < getHeight() / 2f ? -1 : 1);
			// Adding ROWS first keeps the remainder non-negative: going up from row 0 gives (-1 +
			// 10) % 10 = 9.
			setSelectedRow((row + ROWS) % ROWS);
		}
		return true;
	}
}
