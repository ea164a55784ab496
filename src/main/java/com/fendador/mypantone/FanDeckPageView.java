/*
 * Draws one fan deck page as a rounded white card holding a horizontal row of colour swatches, and
 * turns touches on it into colour selection, drags and taps. Layout sets the inset and corner
 * radius that drawing then uses, and measuring derives the row height from the screen width and
 * the visible swatch count. Drawing and the hit test pageAt use the same centred grid, so a
 * swatch's drawn slot and its touch slot line up. When the active palette has the name tested here
 * and the mode checks pass, the page is treated as one full-width swatch instead of items.size()
 * slots. A hit test that finds a colour also stores it as DeckState's selection.
 */
package com.fendador.mypantone;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.List;

/**
 * Displays a fan deck page (swatches) horizontally for a fan deck list view.
 * 
 */
public class FanDeckPageView extends View implements View.OnTouchListener, DragSource {

	/**
	 * Palette colours shown left to right; null entries are left blank. Set by the first
	 * constructor or setItems; the inflation constructor leaves it unset.
	 */
	private List items;
	private RectF bounds;
	private PaintConfig style;
	private float cornerRadius;
	private Context context;
	/**
	 * Corner radius as a fraction of view height, applied in onLayout.
	 */
	private float radiusRatio = 0.2f;
	/**
	 * Gap on each side of a swatch as a fraction of its slot width, also used in the height
	 * formula in onMeasure.
	 */
	private float gapRatio = 0.05f;
	/**
	 * Number of swatches the row height is sized for in onMeasure, not the number drawn.
	 */
	private int visibleCount = 7;
	/**
	 * Press position, recorded only when the press lands on a real colour; the release handler
	 * compares against it to detect a tap.
	 */
	private int touchDownX;
	private int touchDownY;
	/**
	 * Reused by onMeasure to receive the display size without allocating on each pass.
	 */
	private Point screenSize;

	/**
	 * Default constructor.
	 * 
	 * @param context
	 * @param colors
	 */
	public FanDeckPageView(Context context, List colors, int visCount) {
		super(context);
		this.style = new PaintConfig();
		this.context = context;
		this.style.context = context;
		this.items = colors;
		visibleCount = visCount;
		initPaints();
	}
	
	/**
	 * Default constructor.
	 * 
	 * @param context
	 * @param attribs
	 */
	public FanDeckPageView(Context context, AttributeSet attribs) {
		super(context, attribs);
		this.style = new PaintConfig();
		this.context = context;
		this.style.context = context;
		initPaints();
	}

	private void initPaints() {
		this.style.paint = new Paint();
		this.style.paint.setColor(0xFFFFFFFF);
		this.style.paint.setAntiAlias(true);
		screenSize = new Point();
		bounds = new RectF();
		this.setOnTouchListener(this);
	}

	/**
	 * Maps an x coordinate to the swatch under it using the same centred grid as onDraw, and makes
	 * that colour DeckState's selection, so both drag lookups and touches change the selection.
	 * Returns null if no slot is hit. Example: width 1000, scale 0.9 and 7 items give a 900-wide
	 * grid starting at 50 with 128-wide slots, so x 400 maps to (400 - 50) / 128 = 2.
	 */
	private PaletteColor pageAt(float x) {
		PaletteColor color = null;
		if(MyPantoneMain.currentMode != ViewMode.CAPSURE &&  
				DeckState.getInstance().getActivePalette().getName().equals("PANTONE SkinTone™ Guide") &&
				MyPantoneMain.currentMode != ViewMode.COLOR){
			final int gridWidth = (int) (style.scale * getWidth());
			final int leftMargin = (getWidth() - gridWidth) / 2;
			// In the single-swatch case the whole grid is one slot, so only index 0 can match.
			final int page = (int) (x - leftMargin) / (gridWidth / 1);
			if (page == 0) {
				color = (PaletteColor) items.get(page);
				DeckState.getInstance().setSelectedColor(color);
			}
		}
		else{
			final int gridWidth = (int) (style.scale * getWidth());
			final int leftMargin = (getWidth() - gridWidth) / 2;
			final int page = (int) (x - leftMargin) / (gridWidth / items.size());
			// An x well left of the grid gives a negative index, which hits no swatch.
			if (page >= 0 && page < items.size()){
					
				color = (PaletteColor) items.get(page);
			
				DeckState.getInstance().setSelectedColor(color);
			}
		}
		return color;
	}

	@Override
	public final DragItem getDragItemAt(float x, float y) {
		// Get the item for the view being touched
		PaletteColor color = pageAt(x);
		// Only a hit on a colour yields a draggable marker; otherwise there is nothing to drag.
		return color == null ? null : new ColorMarker(color, this);
	}

	@Override
	public final void onDragStart() {
	}

	/**
	 * Sets the items displayed in the view.
	 * 
	 * @param array
	 */
	public final void setItems(final List array, int count) {
		this.items = array;
		this.visibleCount = count;
		// invalidate only redraws; the new count changes the height only when the view is next
		// measured.
		this.invalidate();
	}

	@Override
	public final View getDragView() {
		return this;
	}

	@Override
	public void onDraw(Canvas canvas) {
		
		// Inset the card by style.size on every side, the margin set in onLayout.
		bounds.set(style.size, style.size, getWidth() - style.size,
				getHeight() - style.size);

		//Draw background for the page.
		canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, style.paint);
		// Single-swatch layout: only item 0 is drawn, spanning the whole page width less the gaps.
		if(MyPantoneMain.currentMode != ViewMode.CAPSURE && 
				DeckState.getInstance().getActivePalette().getName().equals("PANTONE SkinTone™ Guide") &&
				(items.size() == 110 || MyPantoneMain.currentMode == ViewMode.FAN_DECK_LIST) ){
			final int pageWidth = (int) (style.scale * getWidth());
			final int pageLeft = (getWidth() - pageWidth) / 2;
			// Draw each swatch in the pageWidth of specified width
			final int swatchWidth = (int) (pageWidth );
			final int gap = (int) (gapRatio * swatchWidth);
	        for (int col = 0; col <= 0; col++) {
	        	if((PaletteColor) items.get(col) == null)
	        		continue;
				int left = pageLeft + swatchWidth * col + gap;
				int right = pageLeft + swatchWidth * (col + 1) - gap;
				try {
					DeckRenderer.drawSwatch(canvas, left, style.size,
								right, getHeight() - style.size, (PaletteColor) items.get(col));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		else{
			final int pageWidth = (int) (style.scale * getWidth());
			final int pageLeft = (getWidth() - pageWidth) / 2;
			// Draw each swatch in the pageWidth of specified width
			final int swatchWidth = (int) (pageWidth / items.size());
			final int gap = (int) (gapRatio * swatchWidth);
			for (int col = 0; col < items.size(); col++) {
				if((PaletteColor) items.get(col) == null)
					continue;
				// Each swatch sits in its slot with gap trimmed from both sides. Example: pageLeft
				// 50, slot 128 and gap 6 give column 2 the span 312 to 428.
				int left = pageLeft + swatchWidth * col + gap;
				int right = pageLeft + swatchWidth * (col + 1) - gap;
				// A failing swatch is logged and skipped so the rest of the row still draws.
				try {
					DeckRenderer.drawSwatch(canvas, left, style.size,
						right, getHeight() - style.size, (PaletteColor) items.get(col));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Determine the overall size to use for drawing items
		style.size = (bottom - top) / 20;
		cornerRadius = (bottom - top) * radiusRatio;
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Get screen pageWidth and height and divide up appropriately.
		final WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getSize(screenSize);

		// Height is based on 90% of the screen width, not on the measured width.
		final int targetWidth = (int) (screenSize.x * 0.9);

		final double swatchWidth = targetWidth
				* DeckRenderer.getScaleFactor() * style.scale;
		// Row height is the scaled width split into visibleCount slots each widened by gapRatio,
		// plus the top and bottom inset. If both scale factors multiply to 1 on a 1080-wide
		// screen, 972 / (7 * 1.05) gives 132, plus 2 * style.size. style.size is set in onLayout,
		// so this uses the value from the last layout pass.
		final int targetHeight = ((int) (swatchWidth / (visibleCount * (1.0 + gapRatio)))) + style.size * 2;
		
		super.setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
				targetHeight);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		// A press starts a possible drag only on a real colour; a colour named "Unknown" counts as
		// empty.
		case MotionEvent.ACTION_DOWN:
			float xDown = event.getX();
			float yDown = event.getY();
			PaletteColor color = pageAt(xDown);
			if(color != null && !color.getName().equals("Unknown")){
				DragController.getInstance().onTouch((DragSource) this, event);
				touchDownX = (int) event.getX();
				touchDownY = (int) event.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
			float xUp = event.getX();
			float yUp = event.getY();
			PaletteColor releasedColor = pageAt(xUp);
			if(releasedColor != null && !releasedColor.getName().equals("Unknown")){
				// The release goes to the drag controller first; if no drag is then in progress
				// and the finger moved under 30 px on each axis, the gesture counts as a tap on
				// the colour under the press point.
				DragController.getInstance().handleTouch(v, event);
				// Setup for one-shot operation
				if (!DragController.getInstance().isDragging() &&
					Math.abs(event.getX() - touchDownX) < 30 &&
					Math.abs(event.getY() - touchDownY) < 30) {
					PaletteColor pressedColor = pageAt(touchDownX);
					if(pressedColor != null && !pressedColor.getName().equals("Unknown")){
						DeckState.getInstance().setSelectedColor(pressedColor);
		 				// Open the colour view; the mode to return to is the current one, or
		 				// previousMode when the colour view is already showing, keeping the
		 				// earlier return target.
		 				if(MyPantoneMain.currentMode != ViewMode.COLOR){
							((MyPantoneMain)context).switchView(ViewMode.COLOR,MyPantoneMain.currentMode);		
		 				}
						else{
							((MyPantoneMain)context).switchView(ViewMode.COLOR,MyPantoneMain.previousMode);
						}
				}
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			DragController.getInstance().handleTouch(v, event);
			break;
		default:
			break;
		}
		// Always consume the event so this view keeps receiving the move and up events of the
		// gesture.
		return true;
	}
}
