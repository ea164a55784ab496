/*
 * Shows an image and, while it is touched, draws a magnifier graphic above the finger and samples
 * the pixel under the magnifier's centre. On each touch-down the view's bitmap is rescaled to its
 * on-screen size and the letterbox offsets are recorded, so touch coordinates map straight onto
 * it. Sampled colors go to a background ExtractionThread, built with a MagnifierColorListener,
 * which starts on the first sample and stops on release. When selectedSwatch is set it is drawn in
 * a corner thumbnail, and touching that thumbnail starts a drag of it through the shared
 * DragController.
 */
package com.fendador.mypantone;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class MagnifiableImageView extends ImageView implements
		View.OnTouchListener, DragSource {
	/**
	 * Largest bitmap size the canvas accepts, shared by all instances; both stay zero until the
	 * first onDraw records them.
	 */
	public static int maxBitmapWidth = 0;
	public static int maxBitmapHeight = 0;
	private int touchX = -1;
	private int touchY = -1;
	private boolean touching = false;
	PaletteColor selectedSwatch;
	/**
	 * Margins between the view edge and the fitted image, set again on each touch-down.
	 */
	private int offsetX;
	private int offsetY;
	/**
	 * Holds the original image after setBitmap, then on each touch-down is replaced by a copy
	 * scaled to its displayed size.
	 */
	private Bitmap displayBitmap = null;
	private Bitmap magnifierBitmap;
	private Rect magnifierRect = null;
	private ExtractionThread magnifierThread = null;
	private String imageName;

	public MagnifiableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOnTouchListener(this);
		magnifierBitmap = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.magnifier)).getBitmap();

	}

	/**
	 * Moves the touch, which is already in view coordinates, into displayBitmap coordinates by
	 * removing the letterbox offsets. Lifting y by half the magnifier height samples the
	 * magnifier's centre rather than the fingertip.
	 */
	private void updateMagnifier(View v, int xPos, int yPos) {
		if (!touching || displayBitmap == null) {
			selectedSwatch = null;
			return;
		}

		int adjX = xPos - offsetX;
		int adjY = yPos - magnifierBitmap.getHeight() / 2
				- offsetY;
		int pixelColor = 0;

		// Points outside the displayed image clear the swatch but leave the thread running.
		if (adjX > 0 && adjX < displayBitmap.getWidth() && adjY > 0
				&& adjY < displayBitmap.getHeight()) {
			pixelColor = displayBitmap.getPixel(adjX, adjY);

			// The thread is created on the first in-bounds sample and reused until ACTION_UP stops
			// it.
			if (magnifierThread == null) 
			{
				magnifierThread = new ExtractionThread(MagnifiableImageView.this, new MagnifierColorListener(MagnifiableImageView.this));
				magnifierThread.start();
			}
			
			magnifierThread.setTargetIndex(pixelColor);
		} else {
			selectedSwatch = null;
		}
	}

	public static void noOp() {
		
	}

	private Rect getMagnifierRect() {
		// Computed once from the width at first use, then cached. Width 600 gives a box 100 wide
		// at the top-right corner, 100 times the scale factor tall.
		if (magnifierRect == null) {
			int w = this.getWidth();
			int thumbSize = w / 6;
			int thumbH = (int) (thumbSize * DeckRenderer.getScaleFactor());
			
			int left = w - thumbSize;

			magnifierRect = new Rect(left, 
					0, 
					left + thumbSize, 
					0 + thumbH);
		}

		return magnifierRect;
	}

	@Override
	public final DragItem getDragItemAt(float x, float y) {
		// The drag always carries the current selectedSwatch, whatever the coordinates.
		DragItem draggedItem = new ColorMarker(selectedSwatch, this);

		return draggedItem;
	}

	@Override
	public final void onDragStart() {
	}

	public final void setBitmap(Bitmap image) {
		displayBitmap = image;
		this.setImageBitmap(displayBitmap);
	}

	public final void setImageName(String name) {
		imageName = name;
		selectedSwatch = null;
	}

	@Override
	public final View getDragView() {
		return this;
	}

	public final Bitmap getBitmap() {
		return displayBitmap;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Read once, from the first canvas drawn.
		if (maxBitmapHeight == 0 || maxBitmapWidth == 0) {
			maxBitmapHeight = canvas.getMaximumBitmapHeight();
			maxBitmapWidth = canvas.getMaximumBitmapWidth();
		}

		// magnifier above the touch point
		if (touching) {
			// Centres the magnifier horizontally on the finger, with its bottom edge at the touch
			// point.
			int adjX = touchX - magnifierBitmap.getWidth() / 2;
			int adjY = touchY - magnifierBitmap.getHeight();

			canvas.drawBitmap(magnifierBitmap, adjX, adjY, null);
		}

		if (selectedSwatch != null) {
			Rect thumbRect = getMagnifierRect();

			try {
				DeckRenderer.drawSwatchInRect(canvas, thumbRect, selectedSwatch);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouch(View cs, MotionEvent me) {
		boolean result = false;

		// With no image the touch is not consumed. A non-bitmap drawable consumes it but does
		// nothing. During an active drag it is forwarded to the controller.
		if (this.getDrawable() == null) {
			result = false;
		} else if (!(this.getDrawable() instanceof BitmapDrawable)) {
			result = true;
		} else if (DragController.getInstance().isDragging()) {
			DragController.getInstance().handleTouch(cs, me);
			result = true;
		} else {
			switch (me.getAction()) {
			case MotionEvent.ACTION_MOVE: {
				// Start redrawing

				DragController.getInstance().handleTouch(cs, me);

				touchX = (int) me.getX();
				touchY = (int) me.getY();

				updateMagnifier(cs, touchX, touchY);

				invalidate();

				break;
			}

			case MotionEvent.ACTION_DOWN: {
				// Determine whether we should initiate drag
				touchX = (int) me.getX();
				touchY = (int) me.getY();

				// A touch-down on the thumbnail while a swatch is shown tries to start an
				// immediate drag; if the controller accepts, the magnifier is not started.
				if (getMagnifierRect().contains(touchX, touchY)
						&& selectedSwatch != null) {
					// Check if we should initiate a drag on the magnifier

					DragFlags initiators = new DragFlags();
					initiators.setFlag("Immediate");

					if (DragController.getInstance().dispatchTouch(this, me,
							initiators)) {
						result = true;
						break;
					}
				}

				touching = true;

				if (getDrawable() != null
						&& getDrawable() instanceof BitmapDrawable) {
					// Taken afresh from the drawable, so scaling always starts from the original.
					// For example, view 1000x800 and bitmap 2000x1000 give scale min(0.5, 0.8) =
					// 0.5, a 1000x500 copy, offsetX 0 and offsetY 150.
					displayBitmap = ((BitmapDrawable) getDrawable()).getBitmap();

					double scale = Math.min(
							(double) getWidth() / displayBitmap.getWidth(),
							(double) getHeight() / displayBitmap.getHeight());
					int w = (int) (displayBitmap.getWidth() * scale);
					int h = (int) (displayBitmap.getHeight() * scale);

					displayBitmap = Bitmap.createScaledBitmap(displayBitmap, w,
							h, false);
					offsetX = (getWidth() - w) / 2;
					offsetY = (getHeight() - h) / 2;
				}

				updateMagnifier(cs, touchX, touchY);

				invalidate();

				// Returning true keeps the following move and up events coming to this listener.
				return true;
			}
			case MotionEvent.ACTION_UP: {
				DragController.getInstance().handleTouch(cs, me);
				// Samples the release point once more before the thread is stopped and the
				// magnifier hidden.
				updateMagnifier(cs, (int) me.getX(), (int) me.getY());
				// Clear current touch and stop animation
				if (magnifierThread != null) {
					magnifierThread.stopped = true;
					magnifierThread = null;
				}
				touching = false;

				invalidate();

				break;
			}
			}
		}

		return result;
	}
}
