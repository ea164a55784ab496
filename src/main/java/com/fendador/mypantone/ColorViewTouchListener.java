/*
 * Touch handler for a color view that also serves as its drag source. Every event goes to a
 * GestureDetector driven by ColorViewGestureListener, whose onDown records downX and downY and
 * passes the down event to the shared DragController. Up and move events are also fed to
 * DragController here. A release that ends no drag and lies within 30 pixels of the down point on
 * both axes selects the view's color in DeckState.
 */
package com.fendador.mypantone;

import android.content.Context;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class ColorViewTouchListener implements View.OnTouchListener, DragSource {
	Context context;
	/**
	 * Lets the gesture listener hand this object to DragController as the drag source.
	 */
	ColorViewTouchListener self;
	ColorView colorView;
	
	int downX;
	int downY;
	
	Vibrator vibrator;
	
	GestureDetector detector;
	
	public ColorViewTouchListener(Context context, ColorView colorView) {
		this.context = context;		
		self = this;
		this.colorView = colorView;
		detector = new GestureDetector(this.context, new ColorViewGestureListener(this, (byte) 0));
		
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}
	
	@Override
	public final DragItem getDragItemAt(float x, float y) {
		// Ignores x and y and builds a new marker from the view's current color on every call.
		DragItem dragItem = new ColorMarker(colorView.getColor(), colorView);
		colorView.invalidate();	
		return dragItem;
	}    
	
	@Override
	public final void onDragStart() {
	}
	
	@Override
	public final View getDragView() {
		return colorView;
	}	
	
	@Override
	public final boolean onTouch(View v, MotionEvent ev) {
		switch (ev.getAction()){
			case MotionEvent.ACTION_UP:
				// The color is read before DragController handles the release.
				PaletteColor color = colorView.getColor();
				DragController.getInstance().onTouch(this, ev);
				if (!DragController.getInstance().isDragging()) {
					// With a down event at (100,100), a release at (125,90) is 25 and 10 pixels
					// away and selects the color, while a release at (130,100) does not.
					if ((Math.abs(ev.getX() - downX) < 30) && (Math.abs(ev.getY() - downY) < 30)) {
						DeckState paletteModelInstance = DeckState.getInstance();
						paletteModelInstance.setSelectedColor(color);
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				DragController.getInstance().onTouch(this, ev);
				break;
		}
		// Whether the event counts as consumed is decided by the detector. The gesture listener's
		// onDown returns true, so the rest of the gesture keeps arriving.
		return detector.onTouchEvent(ev);
	}	
}
