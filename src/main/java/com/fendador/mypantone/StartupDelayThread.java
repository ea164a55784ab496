/*
 * Waits half a second on its own thread, then calls startMain on the startup activity unless the
 * thread was interrupted, so startMain runs off the UI thread.
 */
package com.fendador.mypantone;

final class StartupDelayThread extends Thread {

    final StartupActivity activity;

    StartupDelayThread(StartupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {

            Thread.sleep(500L);
            if (!this.isInterrupted()) {
                activity.startMain();
            }

        }
        catch(InterruptedException e) {
            e.printStackTrace();
        }

    }
}
