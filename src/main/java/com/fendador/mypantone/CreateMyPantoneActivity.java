/*
 * Creates a MyPantone web account. The button's listener calls handleClick, which sends the three
 * fields to the web service. On success it saves the e-mail and password as the stored login and
 * closes; on failure it shows the error as a toast and stays open.
 */
package com.fendador.mypantone;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Creates a MyPantone web account from an e-mail address, a name and a password.
 */
public class CreateMyPantoneActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_account);
		setTitle(R.string.create_account);
		findViewById(R.id.createButton).setOnClickListener(new CreateMyPantoneClickListener(this));
	}

	private String text(int id) {
		return ((EditText) findViewById(id)).getText().toString();
	}

	/**
	 * Static so the click listener can call it with the activity. The login is saved only after
	 * createAccount returns without throwing.
	 */
	static void handleClick(CreateMyPantoneActivity activity) {
		String email = activity.text(R.id.mailEdit);
		String password = activity.text(R.id.passwordEdit);
		try {
			new PantoneWebService().createAccount(activity, email, activity.text(R.id.nameEdit), password);
			SettingsFragment.saveMyPantoneLogin(activity, email, password);
			activity.finish();
		} catch (Exception e) {
			// The service's own message arrives as the cause
			Throwable cause = e.getCause() != null ? e.getCause() : e;
			Toast.makeText(activity, cause.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
}
