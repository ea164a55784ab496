package com.fendador.mypantone;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class ColorViewGestureListener implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {
	final ColorViewTouchListener owner;
	
	private ColorViewGestureListener(ColorViewTouchListener owner) {
		this.owner = owner;
	}	

	ColorViewGestureListener(ColorViewTouchListener owner, byte unused) {
		this(owner);
	}

	/**
	 * Opens the model's selected color, not necessarily this swatch's color. Its page and id are
	 * passed as the FandeckId and ColorId extras.
	 */
	@Override
	public final boolean onDoubleTap(MotionEvent e) {
		//Double tap opens the color page in full screen mode.
		PaletteColor color = DeckState.getInstance().getSelectedColor();
        
        Intent intent = new Intent(owner.context, ColorDetailsFullscreenActivity.class);
        intent.putExtra("FandeckId", color.getPage());
        intent.putExtra("ColorId", color.getId());
        owner.context.startActivity(intent);
		
		return true;
	}

	@Override
	public final boolean onDoubleTapEvent(MotionEvent e) {
		//This is called for all events after the 2nd tap, for ex. the MOVE events when the user is swiping
		//to drag the swatch after double tapping it. We don't need to listen to this. 
		return false;
	}	
	
	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return true;
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		// Down events reach the drag controller only here, because the touch listener itself
		// forwards just UP and MOVE. The down point is kept for the 30-pixel tap test.
		DragController.getInstance().onTouch(owner.self, e);
		
		owner.downX = (int) e.getX();
		owner.downY = (int) e.getY();
		// Returning true keeps the detector tracking, so single and double taps can be confirmed.
		return true;
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return true;
	}
	
	@Override
	public final void onLongPress(MotionEvent e) {		
	}
	
	@Override
	public final void onShowPress(MotionEvent e) {
	}	
	
	@Override
	public final boolean onSingleTapConfirmed(MotionEvent e) {
		// Outside COLOR mode, the current mode is passed along with COLOR. Already in COLOR mode,
		// previousMode is passed instead.
		if (MyPantoneMain.currentMode != ViewMode.COLOR) {			
			((MyPantoneMain) owner.context).switchView(ViewMode.COLOR, MyPantoneMain.currentMode);
		} else {
			((MyPantoneMain) owner.context).switchView(ViewMode.COLOR, MyPantoneMain.previousMode);
		}
		
		return false;
	}
	
	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		return false;
	}	
}
