package com.fendador.mypantone;

final class MainRefreshRunner implements Runnable {
    final MyPantoneMain main;
    
    MainRefreshRunner(MyPantoneMain main) {
        this.main = main;
    }
	
	@Override
	public final void run() {
		// Wraps the deck reload in a Runnable so it can be queued to run later.
		this.main.loadFromInputStream();
	}
}
