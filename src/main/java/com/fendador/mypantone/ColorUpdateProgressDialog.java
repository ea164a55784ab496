/*
 * Non-cancelable progress dialog that starts a new ColorUpdateTask each time it is shown. The task
 * stamps startTime and uses minDisplayTime and pollInterval to decide how long the dialog stays
 * up.
 */
package com.fendador.mypantone;

import android.content.Context;
import android.os.Bundle;

public final class ColorUpdateProgressDialog extends BaseAlertDialog {
	Context context;
	ColorUpdateTask task;

	/**
	 * Both values are in milliseconds. context must be an Activity, because the task casts it in
	 * order to post back to the UI thread.
	 */
	final long minDisplayTime = 3000;
	final long pollInterval = 100;
	long startTime;
	
	protected ColorUpdateProgressDialog(Context context) {
		super(context);
		
		this.context = context;
	}	
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.color_management_updating);
		setCancelable(false);
	}
	
	@Override
	public final void show() {
		super.show();
		task = new ColorUpdateTask(this, (byte) 0);
		task.execute();
	}

}
