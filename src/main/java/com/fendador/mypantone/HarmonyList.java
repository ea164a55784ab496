package com.fendador.mypantone;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * List view to display the scrolling harmony lists.
 * 
 */
public class HarmonyList extends ListView implements View.OnTouchListener {

	/**
	 * Default constructor called by inflation process.
	 * 
	 * @param context
	 * @param attribs
	 */
	public HarmonyList(Context context, AttributeSet attribs) {
		super(context, attribs);

		// The list is its own touch listener, so the drag controller sees each event before the
		// list scrolls.
		setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// If the drag controller handled the event, report whether a drag is in progress
		if (DragController.getInstance().handleTouch(this, event)) {
			// Returning false when no drag is active lets the view go on to the list's own
			// onTouchEvent, so scrolling still works.
			return DragController.getInstance().isDragging();
		}

		// Pass back to the base view unhandled events
		return super.onTouchEvent(event);
	}
}
