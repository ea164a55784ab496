package com.fendador.mypantone;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

/**
 * Asks for the palette's name, then shares the palette row's files by e-mail.
 */
public class SendViaEmailDialog extends Activity {
	EditText paletteNameEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_email);
		setTitle(R.string.share_email);
		paletteNameEdit = (EditText) findViewById(R.id.paletteName);
		findViewById(R.id.sendButton).setOnClickListener(new SendEmailClickListener(this));
	}
}
