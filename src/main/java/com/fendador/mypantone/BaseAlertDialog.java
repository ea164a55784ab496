package com.fendador.mypantone;

import android.app.AlertDialog;
import android.content.Context;

// Abstract base class for alert dialogs
public abstract class BaseAlertDialog extends AlertDialog {
	/**
	 * Protected, so only subclasses can build it. The context goes straight to AlertDialog.
	 */
	protected BaseAlertDialog(Context context) {
		super(context);
	}
}
