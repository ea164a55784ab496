/*
 * Dialog preference that edits the mail host, port, user name and password. It loads them from
 * SettingsFragment when the dialog is shown and saves them only when the dialog is confirmed.
 */
package com.fendador.mypantone;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

public class MailDialogPreference extends DialogPreference {
	private EditText hostEdit;
	private EditText portEdit;
	private EditText usernameEdit;
	private EditText passwordEdit;
	private Sharable listener;

	public MailDialogPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDialogLayoutResource(R.layout.mail_setup);
	}

	@Override
	protected void onBindDialogView(View view) {
		// The fields are looked up on every bind because each showing of the dialog builds a new
		// view.
		hostEdit = (EditText) view.findViewById(R.id.hostEdit);
		portEdit = (EditText) view.findViewById(R.id.portEdit);
		usernameEdit = (EditText) view.findViewById(R.id.usernameEdit);
		passwordEdit = (EditText) view.findViewById(R.id.passwordEdit);

		hostEdit.setText(SettingsFragment.getMailHost(this.getContext()));
		portEdit.setText(SettingsFragment.getMailPort(this.getContext()));
		usernameEdit.setText(SettingsFragment.getMailUser(this.getContext()));
		passwordEdit
				.setText(SettingsFragment.getMailPassword(this.getContext()));

		super.onBindDialogView(view);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			// All four values are saved as text, the port included; cancelling discards the edits.
			SettingsFragment.saveMailSettings(this.getContext(), hostEdit
					.getText().toString(), portEdit.getText().toString(),
					usernameEdit.getText().toString(), passwordEdit.getText()
							.toString());

			if (listener != null) {
				Sharable target = listener;
			}

			super.onDialogClosed(positiveResult);
		}
	}
}
