package com.fendador.mypantone;

import android.app.ProgressDialog;

final class LoadAdapterThread extends Thread {
	final MyPantoneMain activity;
	private final ProgressDialog dialog;
	
	/**
	 * Creates a thread that builds the harmony adapter for the selected color.
	 * 
	 * @param p_activity Owning activity
	 * @param p_dialog Progress dialog dismissed once loading has finished.
	 */
	LoadAdapterThread(MyPantoneMain p_activity, ProgressDialog p_dialog) {
		activity = p_activity;
		dialog = p_dialog;
	}
	
	@Override
	public void run() {
		// Any failure while building the adapter is swallowed, and the list keeps its old adapter.
		try {
			PaletteColor baseColor = DeckState.getInstance().getSelectedColor();
			HarmonyAdapter adapter = new HarmonyAdapter(activity.harmonyList.getContext(), baseColor);
			activity.runOnUiThread(new SetAdapterRunnable(this, adapter));
		} catch (Exception e) {
		} finally {
			// The dialog is dismissed in every case, possibly before the adapter has been set.
			dialog.dismiss();
		}
    }
}
