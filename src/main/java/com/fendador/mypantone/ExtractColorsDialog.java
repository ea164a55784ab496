/*
 * Shows extracted colors in an ImportView with OK and cancel buttons. OK hands the list to the
 * PaletteUpdateListener, and cancel only dismisses the dialog. The layout views exist only after
 * onCreate has run.
 */
package com.fendador.mypantone;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

public final class ExtractColorsDialog extends Dialog {
	Context context;
	PaletteUpdateListener deck;
	List colors;
	ImportView importView;
	TextView infoText;
	Button okButton;
	Button cancelButton;

	public ExtractColorsDialog(Context c) {
		super(c);
		this.context = c;
	}

	/**
	 * An empty list writes a notice into infoText, which only onCreate assigns, so that case needs
	 * onCreate to have run first.
	 */
	public final void setColors(PaletteUpdateListener listener, List list) {
		this.deck = listener;
		this.colors = list;
		if (this.colors.size() == 0) {
			infoText.setText("No colors from fan deck found");
		}
	}

	@Override
	protected final void onCreate(Bundle inst) {
		super.onCreate(inst);
		setContentView(R.layout.extract_colors_view);
		importView = (ImportView) findViewById(R.id.importExtractionView);
		infoText = (TextView) findViewById(R.id.infoText);
		okButton = (Button) findViewById(R.id.buttonOkAlert);
		okButton.setOnClickListener(new ExtractColorsOkListener(this));
		cancelButton = (Button) findViewById(R.id.buttonCancelAlert);
		cancelButton.setOnClickListener(new ExtractColorsCancelListener(this));
		// Passes whatever colors holds at this moment; colors set later do not reach the view
		// through this call.
		importView.setItems(colors);
	}
}
