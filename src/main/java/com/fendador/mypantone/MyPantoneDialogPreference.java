/*
 * Dialog preference for the account e-mail and password. It fills them from SettingsFragment when
 * shown, saves them on confirm and then notifies an optional callback.
 */
package com.fendador.mypantone;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

public class MyPantoneDialogPreference extends DialogPreference {
	private EditText mailEdit;
	private EditText passwordEdit;
	private Refreshable callback;

	/**
	 * Optional; with no callback set, saving still works but nothing is refreshed.
	 */
	public final void setCallback(Refreshable target) {
		callback = target;
	}

	public MyPantoneDialogPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDialogLayoutResource(R.layout.mypantone_setup);
	}

	@Override
	protected void onBindDialogView(View view) {
		mailEdit = (EditText) view.findViewById(R.id.mailEdit);
		passwordEdit = (EditText) view.findViewById(R.id.passwordEdit);

		mailEdit.setText(SettingsFragment.getMyPantoneUser(this.getContext()));
		passwordEdit.setText(SettingsFragment
				.getMyPantonePassword(this.getContext()));

		super.onBindDialogView(view);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			SettingsFragment.saveMyPantoneLogin(this.getContext(), mailEdit
					.getText().toString(), passwordEdit.getText().toString());

			// Runs after the save, so the target reads the new login.
			if (callback != null)
				callback.refresh();
			super.onDialogClosed(positiveResult);
		}
	}
}
