/*
 * Sends every touch event to a GestureDetector wired to DoubleTapFinishListener, so a double tap
 * finishes the activity held in context. context must be an Activity. Because that listener's
 * onDown returns true, the detector claims the whole gesture.
 */
package com.fendador.mypantone;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class GestureTouchListener implements View.OnTouchListener {
	Context context;
	GestureDetector detector;
	
	public GestureTouchListener(Context context) {
		this.context = context;
		detector = new GestureDetector(this.context, new DoubleTapFinishListener(this, (byte) 0));
	}	
	
	@Override
	public final boolean onTouch(View v, MotionEvent ev) {
		boolean result = detector.onTouchEvent(ev);
		return result;
	}
}
