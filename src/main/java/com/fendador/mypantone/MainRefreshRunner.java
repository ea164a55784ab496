package com.fendador.mypantone;

final class MainRefreshRunner implements Runnable {
    final MyPantoneMain main;
    
    MainRefreshRunner(MyPantoneMain main) {
        this.main = main;
    }
	
	@Override
	public final void run() {
		// Wraps MyPantoneMain.access$4100 in a Runnable so it can be queued to run later.
		MyPantoneMain.access$4100(this.main);
	}
}
