package com.fendador.mypantone;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class DoubleTapFinishListener extends GestureDetector.SimpleOnGestureListener {
	final GestureTouchListener owner;

	private DoubleTapFinishListener(GestureTouchListener owner) {
		this.owner = owner;
	}	

	/**
	 * The byte argument is ignored and only selects this package-visible constructor.
	 */
	DoubleTapFinishListener(GestureTouchListener owner, byte unused) {
		this(owner);
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		// Returning true here keeps the detector tracking the gesture. Without it, no double tap
		// is reported.
		return true;
	}		

	@Override
	public final boolean onDoubleTap(MotionEvent e) {
		// This cast fails unless the owner's context is an Activity.
		Activity activity = (Activity) owner.context;
		activity.finish();
		return false;
	}
	
	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		//We don't want to do anything with scroll events
		return super.onScroll(e1, e2, distanceX, distanceY);
	}	
	
	@Override
	public final void onLongPress(MotionEvent e) {
		//We don't want to do anything with long press events
		super.onLongPress(e);
	}
}
