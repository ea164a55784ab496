/*
 * One-shot countdown that starts a pending drag when the long-press delay runs out.
 */
package com.fendador.mypantone;

import android.os.CountDownTimer;

final class LongPressTimer extends CountDownTimer {

	private DragController controller;

	public LongPressTimer(DragController owner, DragController controller) {
		// Delay and tick interval are both longPressDelay, so onTick adds nothing and onFinish
		// fires after 300 ms by default.
		super(owner.longPressDelay, owner.longPressDelay);
		this.controller = controller;
	}

	@Override
	public final void onFinish() {
		controller.beginDrag();		
	}

	@Override
	public final void onTick(long millisUntilFinished) {}

}
