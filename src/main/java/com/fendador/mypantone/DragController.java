/*
 * Runs drag and drop for touch events. On ACTION_DOWN, dispatchTouch starts a pending drag when
 * the source yields an item with a payload. The drag then begins at once with the "Immediate"
 * flag, or after a LongPressTimer, unless the finger first moves more than 30 pixels. While
 * dragging, handleTouch moves the overlay on the DragPanel; ACTION_UP hides it and hands the item
 * to each DropTarget whose bounds contain the point. No drag starts until setDragPanel has been
 * called.
 */
package com.fendador.mypantone;

import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class DragController {

	/**
	 * Created lazily by getInstance and shared by every caller.
	 */
	private static DragController instance;

	private DragController() {}

	public static DragController getInstance() {
		if (instance == null) instance = new DragController();
		return instance;
	}

	private DragSource dragSource;
	private DragItem dragItem;
	private DragPanel dragPanel;

	private LongPressTimer longPressTimer;

	private Vibrator vibrator;

	private float startX;
	private float startY;

	private DragState state = DragState.eUndefined;
	/**
	 * Reused buffer that computeLocation fills with window coordinates.
	 */
	private int[] location = new int[2];

	/**
	 * Long-press delay in milliseconds, read by LongPressTimer when it is built.
	 */
	int longPressDelay = 300;

	private DragFlags flags;

	private List targets = new ArrayList();

	/**
	 * Turns an event position relative to view into window coordinates; with a null view the event
	 * position is used as is. Storing into the int array drops the fractional part.
	 */
	private static void computeLocation(View view, MotionEvent motion, int[] location) {

		location[0] = 0;
		location[1] = 0;
		
		if(view != null) view.getLocationInWindow(location);
		
		location[0] += motion.getX();
		location[1] += motion.getY();
	}

	/**
	 * Reached from the long-press timer or directly; it acts only while the drag is still pending,
	 * so a press that moved too far or was released is not started.
	 */
	final void beginDrag() {

		if (state == DragState.eDragStart) {

			state = DragState.eDragging;

			// A 30 ms vibration signals that the drag has begun.
			if (vibrator != null && vibrator.hasVibrator()) vibrator.vibrate(30);

			dragPanel.setOverlay(dragItem);
			dragPanel.setVisibility(View.VISIBLE);
			dragPanel.bringToFront();
			dragPanel.setTouchPosition(startX, startY);

			dragSource.onDragStart();
		}
	}

	public final void setVibrator(Vibrator vibrator) {
		this.vibrator = vibrator;
	}

	public final void setDragPanel(DragPanel dragPanel) {
		this.dragPanel = dragPanel;
	}

	public final void addTarget(DropTarget target) {
		targets.add(target);
	}

	public final boolean handleTouch(View view, MotionEvent motion) {

		// Without a pending item there is no drag, so the event is reported as unhandled.
		if (dragItem == null || dragPanel == null) return false;

		boolean handled = false;

		switch(motion.getAction()) {
		case MotionEvent.ACTION_DOWN:
			dragPanel.setTouchPosition(startX, startY);
			handled = true;
			break;

		case MotionEvent.ACTION_MOVE:

			computeLocation(view, motion, location);

			float eventX = location[0];
			float eventY = location[1];

			// For example, moving from (100, 100) to (120, 125) is about 32 pixels, over the limit
			// of 30; in eUndefined moves are ignored.
			switch (state) {
			case eDragStart:
				// If we move beyond a certain range (threshold) cancel any
				// long-press in place. 

				if (Math.sqrt( Math.pow(eventX - startX, 2) + Math.pow(eventY - startY, 2)) > 30)
					state = DragState.eUndefined;

				break;
			case eDragging:
				dragPanel.setTouchPosition(eventX, eventY);
				handled = true;
				break;
			}
			break;

		case MotionEvent.ACTION_UP:

			dragPanel.setVisibility(View.INVISIBLE);

			// A release before the drag began only resets the state; no target receives the item.
			if(state != DragState.eDragging) {
				state = DragState.eUndefined;
				break;
			}
			
			computeLocation(view, motion, location);
			
			// Each target whose bounds contain the point gets onDrop, so overlapping targets all
			// receive the same item.
			for (int inx = 0; inx < targets.size(); ++inx) {
				if(((DropTarget) targets.get(inx)).getBounds().contains(location[0], location[1])) {
					((DropTarget) targets.get(inx)).onDrop(location[0], location[1], dragItem);
				}
			}

			// Clearing the item makes later events return false until the next ACTION_DOWN finds a
			// new one.
			dragItem = null;
			state = DragState.eUndefined;
			handled = true;
			break;
		}

		return handled;
	}

	public final boolean onTouch(DragSource source, MotionEvent motion) {
		return dispatchTouch(source, motion, null);
	}

	public final boolean dispatchTouch(DragSource source, MotionEvent motion, DragFlags flags) {

		boolean handled = true;

		switch(motion.getAction()) {
		case MotionEvent.ACTION_DOWN:

			if (dragPanel == null) return false;
			if (source == null) return false;

			// The source is queried with coordinates relative to its own view, not window
			// coordinates.
			DragItem item = source.getDragItemAt(motion.getX(), motion.getY());
			if (item != null && item.getPayload() != null) {

				dragItem = item;
				dragSource = source;

				computeLocation(dragSource.getDragView(), motion, location);

				startX = location[0];
				startY = location[1];

				state = DragState.eDragStart;

				// startX and startY are set before beginDrag so the overlay starts at the touch
				// point.
				if (flags != null && flags.hasFlag("Immediate"))
					beginDrag();

				else { 

					// Each press gets its own timer, whose onFinish calls beginDrag.
					longPressTimer = new LongPressTimer(this, this);
					longPressTimer.start();					
				}

				// The result is ignored; the down event counts as handled once an item was found.
				handleTouch(source != null ? source.getDragView() : null, motion);

			} else
				handled = false;

			break;

		default:

			handled = handleTouch(source != null ? source.getDragView() : null, motion);
			break;	
		}
		return handled;
	}

	public final boolean isDragging() {
		return state == DragState.eDragging;
	}

	public final void removeTarget(DropTarget target) {
		targets.remove(target);
	}
	
}
