/*
 * Sends a click on any view it is attached to into the static CreateMyPantoneActivity.handleClick
 * for its activity.
 */
package com.fendador.mypantone;

import android.view.View;

final class CreateMyPantoneClickListener implements View.OnClickListener {
	final CreateMyPantoneActivity activity;
	
	CreateMyPantoneClickListener(CreateMyPantoneActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		CreateMyPantoneActivity.handleClick(activity);
	}
}
