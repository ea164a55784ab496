package com.fendador.mypantone;

import android.app.Activity;
import android.os.Bundle;

/**
 * The ways to share the palette row: by e-mail, or to the MyPantone web account.
 */
public class ShareOptionsDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_options);
		setTitle(R.string.share_label);
		findViewById(R.id.shareEmailButton).setOnClickListener(new ShareEmailClickListener(this));
		findViewById(R.id.shareMyPantoneButton).setOnClickListener(new ShareToMyPantoneClickListener(this));
	}
}
