package com.fendador.mypantone;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;

/**
 * Uploads the palette row to the MyPantone web account, with the stored login filled in.
 */
public class SendToMyPantone extends Activity {
	/** Whether a successful upload keeps the password (SendToMyPantoneCheckListener sets it). */
	static boolean rememberLogin = true;
	/** Told when an upload has succeeded: it closes the screen that opened this one. */
	static DoneCallback doneCallback;
	EditText paletteNameEdit;
	SharedPreferences preferences;

	/** The screen that opened this one, closed once the palette is uploaded. */
	static void setCallingActivity(final Activity activity) {
		doneCallback = new DoneCallback() {
			@Override
			public void onDone() {
				activity.finish();
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_to_mypantone);
		setTitle(R.string.share_mypantone);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		paletteNameEdit = (EditText) findViewById(R.id.paletteName);
		((EditText) findViewById(R.id.usernameEdit)).setText(SettingsFragment.getMyPantoneUser(this));
		((EditText) findViewById(R.id.passwordEdit)).setText(SettingsFragment.getMyPantonePassword(this));
		CheckBox remember = (CheckBox) findViewById(R.id.rememberLogin);
		remember.setChecked(rememberLogin);
		remember.setOnCheckedChangeListener(new SendToMyPantoneCheckListener(this));
		findViewById(R.id.sendButton).setOnClickListener(new SendClickListener(this));
		findViewById(R.id.createAccountButton).setOnClickListener(new CreateAccountClickListener(this));
	}

	final void createAccount() {
		startActivity(new Intent(this, CreateMyPantoneActivity.class));
	}
}
