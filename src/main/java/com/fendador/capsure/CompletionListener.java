package com.fendador.capsure;

/**
 * A simple interface used to pass a callback into a routine that might take a while to finish.
 * The callback will be required to find out when the task is finished to inform the app.
 */
public interface CompletionListener {
    /**
     * When called on a CompletionListener, it signals the routine being executed is done.
     */
    void onComplete();
}
