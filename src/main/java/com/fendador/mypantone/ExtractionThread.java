/*
 * Background loop that repeatedly matches a color for a target position and hands it to a
 * ColorCallback. setTargetIndex clears done, so the loop computes again. If the index changes
 * during a computation, done stays false and the new index is computed on the next pass. While
 * idle, the loop sleeps 1 ms.
 */
package com.fendador.mypantone;

final class ExtractionThread extends Thread {
	final MagnifiableImageView view;
	private volatile int colorIndex;
	private ColorCallback callback;
	public volatile boolean stopped;
	private PaletteExtractor extractor;
	private volatile boolean done;

	public ExtractionThread(MagnifiableImageView iv, ColorCallback callback) {
		this.view = iv;
                this.callback = callback;
	}

	public final void setTargetIndex(int index) {
		if (this.extractor == null) {
			this.extractor = new PaletteExtractor();
		}
		this.colorIndex = index;
		this.done = false;
	}

	@Override
	public final void run() {
		// Exits only once stopped is set and the current job is done.
		while (!this.stopped || !this.done) {
			if (!this.done) {
				int start = this.colorIndex;
				if (this.extractor == null) {
					this.extractor = new PaletteExtractor();
				}
				PaletteColor color = this.extractor.extractColor(this.colorIndex);
				// After stop, results are dropped instead of delivered.
				if (!this.stopped) {
					this.callback.onColorReady(color);
				}
				if (this.colorIndex == start) {
					this.done = true;
				}
			} else {
				try {
					Thread.sleep(1L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
