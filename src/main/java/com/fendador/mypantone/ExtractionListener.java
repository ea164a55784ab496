/*
 * Callback pair that reports when an extraction starts and when it finishes.
 */
package com.fendador.mypantone;

public interface ExtractionListener {
	void onStarted();
	void onFinished();
}
