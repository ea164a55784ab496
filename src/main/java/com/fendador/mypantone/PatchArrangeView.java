/*
 * Lays out color patches on a surface where the user can drag them to new spots; the view is both
 * the drag source and the drop target. setPatches wraps each non-null PaletteColor in a
 * PatchPlacement, placed along a diagonal. A touch-down on a patch makes getDragItemAt record it
 * and hand the DragController a ColorMarker. onDragStart then removes the placement from the drawn
 * list, and onDrop puts it back centered on the drop point. Touch events other than touch-down go
 * to the controller.
 */
package com.fendador.mypantone;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class PatchArrangeView extends View implements View.OnTouchListener,
		DragSource, DropTarget {

	List patches;
	/**
	 * Both stay -1 until the first onDraw sizes them from the view.
	 */
	private int patchWidth = -1;
	private int patchHeight = -1;
	private PatchPlacement draggedPatch = null;

	private List patchList = new ArrayList();

	public PatchArrangeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnTouchListener(this);
	}

	@Override
	public final DragItem getDragItemAt(float x, float y) {
		ColorMarker cm = null;
		PatchPlacement pp;

		for (int i = 0; i < patchList.size(); i++)
		{
			pp = ((PatchPlacement) patchList.get(i));

			// Every patch is checked and the last hit wins, which is the one drawn on top.
			if (x >= pp.getPosX() && x <= (pp.getPosX() + patchWidth)
					&& y >= pp.getPosY() && y <= (pp.getPosY() + patchHeight)) {
				cm = new ColorMarker(pp.getPatch(), this);
				draggedPatch = pp;
			}
		}

		if (cm != null) {
			invalidate();
		}

		return cm;
	}

	@Override
	public final void onDragStart() {
		if (draggedPatch != null) {
			// The patch is removed while dragged, so only the moving marker is seen.
			patchList.remove(draggedPatch);
		}

		invalidate();
	}

	@Override
	public final void onDrop(float x, float y, DragItem dragData) {
		Rect bounds = getBounds();

		// Expects draggedPatch to have been set by getDragItemAt. The view's global top is
		// subtracted from y: drop y 700, top 200 and patch height 120 give posY 700 - 200 - 60 =
		// 440.
		draggedPatch.setPosition((int) x - patchWidth / 2, (int) y - bounds.top
				- patchHeight / 2);

		patchList.add(draggedPatch);
		draggedPatch = null;
		invalidate();
	}

	public final void setPatches(List patchCollection) 
	{
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);

		int smaller = Math.min(size.x, size.y);
		// One seventh of the shorter screen side; 1080x1920 gives 154, so patch i starts at 154 *
		// i + 77 on both axes. Null entries still advance i and leave a gap.
		int placeOffset = (int) ((double) smaller / 7);
		patches = patchCollection;
		patchList.clear();

		for (int i = 0; i < patchCollection.size(); i++) {
			if (patchCollection.get(i) == null) {
				continue;
			}
			PaletteColor patch;
			PatchPlacement placement;

			patch = (PaletteColor) patchCollection.get(i);

			if (patch != null) {
				placement = new PatchPlacement(this, patch);
				placement.setPosition((placeOffset * i) + placeOffset / 2,
						(placeOffset * i) + placeOffset / 2);
				patchList.add(placement);
			}
		}
	}

	@Override
	public final View getDragView() {
		return this;
	}

	@Override
	public final Rect getBounds() {
		Rect result = new Rect();

		this.getGlobalVisibleRect(result);

		return result;
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (patchWidth == -1) {
			// A fifth of the view's shorter side; 1000x800 gives patches 160 wide and 160 times
			// the scale factor tall.
			patchWidth = (int) (Math.min(getWidth(), getHeight()) / 5);
			patchHeight = (int) (patchWidth * DeckRenderer.getScaleFactor());
		}

		for (int i = 0; i < patchList.size(); i++) {
			PatchPlacement patch = (PatchPlacement) patchList.get(i);

			if (patch == null) {
				continue;
			}

			try {
				DeckRenderer.drawSwatch(canvas, patch.getPosX(),
						patch.getPosY(),
						patch.getPosX() + patchWidth,
						patch.getPosY() + patchHeight, 
						(PaletteColor) patch.getPatch());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean result = true;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			DragItem item = getDragItemAt(event.getX(), event.getY());
			if (item != null) {
				DragFlags flags = new DragFlags();
				flags.setFlag("Immediate");
				DragController.getInstance().dispatchTouch(this, event, flags);

				invalidate();
			} else {
				// Returning false on a miss means no further events of this gesture reach the
				// view.
				result = false;
				invalidate();
			}
			break;
		}

		default:
			DragController.getInstance().handleTouch(v, event);
			invalidate();
		}

		return result;
	}

}
