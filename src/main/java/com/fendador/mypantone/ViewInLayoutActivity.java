/*
 * Shows the selected row's colors as patches over the background saved under background_index,
 * which defaults to 0. A button opens the background picker. While the screen is resumed, its
 * patch view is registered as a drop target with the shared drag controller.
 */
package com.fendador.mypantone;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows the palette row's patches on a chosen background; the patches can be dragged about.
 */
public class ViewInLayoutActivity extends Activity {
	ImageView backgroundImage;
	private PatchArrangeView patchView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_in_layout);
		backgroundImage = (ImageView) findViewById(R.id.backgroundImage);
		int index = getSharedPreferences(SettingsFragment.getPrefsName(this), Context.MODE_PRIVATE).getInt("background_index", 0);
		backgroundImage.setImageBitmap(DeckRenderer.loadBackground(this, index, false));
		patchView = (PatchArrangeView) findViewById(R.id.patchArrangeView);
		patchView.setPatches(DeckState.getInstance().getSelectedColors());
		findViewById(R.id.backgroundButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BackgroundSelectionDialog dialog = new BackgroundSelectionDialog(ViewInLayoutActivity.this);
				dialog.setListener(new BackgroundSelectionListener(ViewInLayoutActivity.this));
				dialog.show();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The drag controller is shared, so each resume points it at this screen's drag panel and
		// adds the patch view; onPause removes the patch view again.
		DragController.getInstance().setDragPanel((DragPanel) findViewById(R.id.dragPanel));
		DragController.getInstance().addTarget(patchView);
	}

	@Override
	protected void onPause() {
		super.onPause();
		DragController.getInstance().removeTarget(patchView);
	}
}
