/*
 * Installs a harmony adapter built on a loading thread onto the activity's harmony list, on the UI
 * thread.
 */
package com.fendador.mypantone;

final class SetAdapterRunnable implements Runnable {
	final LoadAdapterThread loadThread;
	private final HarmonyAdapter adapter;
	
	SetAdapterRunnable(LoadAdapterThread p_loadThread, HarmonyAdapter p_adapter) {
		loadThread = p_loadThread;
		adapter = p_adapter;
	}
	
	@Override
	public void run() {
	    loadThread.activity.harmonyList.setAdapter(adapter);
	}
}
