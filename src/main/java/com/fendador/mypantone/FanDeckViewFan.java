/*
 * Draws the active palette as a fan: up to pageCount + 1 pages, each a card of swatches rotated
 * about a common pivot from FanDeckGeometry, with an optional cover card drawn on top.
 * scrollOffset counts in steps of pageStep, which is 1 with fixed page positions and 10 otherwise,
 * so without fixed positions the fan can rest between whole pages; the current page is
 * scrollOffset / pageStep. Touches go to FanDeckGestureListener, and onPageChanged starts a
 * FanSpinThread and then moves the offset to centre the requested page. Each draw rereads the
 * settings and rebuilds the geometry, so changes show on the next redraw.
 */
package com.fendador.mypantone;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;

/**
 * View that draws the fan deck representation
 * 
 * 
 */
public class FanDeckViewFan extends View implements View.OnTouchListener,
		PageChangeListener {

	PageChangeListener listener = null;

	/**
	 * Number of page slots in the fan; onDraw draws slots 0 to pageCount, so 13 pages.
	 */
	int pageCount = 12;
	int scrollOffset = 0;
	private FanDeckGestureListener gesture;
	private Paint fillPaint;
	private Paint strokePaint;
	private Paint bitmapPaint;
	FanDeckGeometry metrics;
	/**
	 * Scroll units per page, reset at the start of each draw from the fixed-positions setting.
	 */
	private int pageStep = 1;
	/**
	 * Angle of page 0 and of the cover; a page at this angle gets no rotation beyond the
	 * displaced-mode offset.
	 */
	private int startAngle = -90;

	public FanDeckViewFan(Context context, AttributeSet attribs) {
		super(context, attribs);
		this.scrollOffset = 0;
		gesture = new FanDeckGestureListener(this, context);
		this.setOnTouchListener(this);
		fillPaint = new Paint();
		fillPaint.setColor(0xFFFFFFFF);
		strokePaint = new Paint();
		strokePaint.setColor(0xFFCCCCCC);
		strokePaint.setStrokeWidth(1);
		strokePaint.setStyle(Paint.Style.STROKE);
		bitmapPaint = new Paint();
		bitmapPaint.setAntiAlias(true);
		metrics = new FanDeckGeometry(this);
	}
	
	public static void reset(){}

	/**
	 * Returns a page's fan angle in degrees. Page 0 is always at startAngle. With fixed positions
	 * the angles step evenly: viewingAngle 12 puts page 6 at 0 and page 12 at 90. Otherwise the
	 * page's place relative to the middle, less the fraction of a page scrolled, goes through a
	 * sine, so pages spread out near the middle and bunch toward ±90.
	 */
	final int angleFor(int viewingAngle, int page) {
		if (page == 0)
			return startAngle;
		boolean fixedPagePositions = SettingsFragment.isFixedPagePositions(getContext());
		if (fixedPagePositions)
			return startAngle + ((180 * page) / viewingAngle);
		double pageGap = 2.0; // The percentage of page spaces before the
								// current page
		double order = page - (double) viewingAngle / (double) 2;
		order = order * pageStep;
		order -= (scrollOffset % pageStep);
		// Example with pageStep 10, viewingAngle 12 and offset 0: page 12 gives order 60, 60 * 2 /
		// 120 = 1, sin(π/2) * 90 = 90; page 3 gives order -30 and an angle of -63.
		double finalAngle = order * pageGap / (pageStep * viewingAngle);
		finalAngle *= (Math.PI / 2);
		finalAngle = Math.sin(finalAngle) * 90;
		return (int) finalAngle;
	}

	/**
	 * Draws one page at a fan angle, or the deck cover bitmap when cover is true; a page index
	 * outside the palette draws nothing. Both branches place the card the same way and differ only
	 * in the swatches.
	 */
	private void drawPage(Canvas canvas, int angle, int page, boolean cover) {
		ColorGroup activePalette = DeckState.getInstance().getActivePalette();
		// For the palette with the name tested here each page shows one swatch, the page's first
		// colour, across the middle 80% of the card.
		if (activePalette.getName().equals("PANTONE SkinTone™ Guide")){
			// Determine if we have a valid page to render
			FanDeckPage fanPage = (page >= 0 && page < activePalette
					.getPages().size()) ? (FanDeckPage) activePalette.getPages()
					.get(page) : null;
	
			// Only render if we have a page
			if (fanPage != null) {
	
				// Render the page background
				int pivotX = (int) metrics.getCenterX();
				int pivotY = (int) metrics.getCenterY();
				int width = metrics.getRadius();
				int size = metrics.getStrokeWidth();
				int cornerRadius = metrics.getInset();
				float cx = 0;
				float cy = 0;
				float offset = 0;
				boolean drawOutline = false;
	
				// Displaced mode tilts every page a further 10 degrees, shifts it along its angle
				// by one card height and always outlines the card; otherwise the card's origin
				// sits half a card height left of and above the pivot.
				if (SettingsFragment.isPagesDisplaced(getContext())) {
					offset = 10f;
					float angleInRadians = (float) ((2 * Math.PI) * angle / 360);
					cx = 0 - size * FloatMath.cos(angleInRadians);
					cy = 0 - (FloatMath.sin(angleInRadians) * size + size);
					pivotX += size / 5;
					pivotY -= size;
					drawOutline = true;
				} else {
					cx = 0 - size / 2;
					cy = 0 - size / 2;
					drawOutline = SettingsFragment.isShowCover(getContext());
				}
	
				// Setup to perform graphics operations
				canvas.save();
				// The rotation about the pivot comes before the translate, so the card's origin is
				// moved in the rotated frame.
				canvas.rotate(offset + (startAngle - angle), pivotX, pivotY);
				canvas.translate(pivotX + cx, pivotY + cy);
	
				if (cover) {
					Bitmap ic = DeckState.getInstance().getActiveFanDeck().getBitmap();
					// With no cover bitmap the canvas is restored before returning so later pages
					// are not drawn in this page's transform.
					if(ic == null) {
						canvas.restore();
						return;
					}
					// The cover is stretched to the card size plus one pixel in each direction.
					Rect box = new Rect(0, 0, width + 1, size + 1);
					canvas.drawBitmap(ic, null, box, bitmapPaint);
				} else {
					RectF rect = new RectF(0, 0, width, size);
					canvas.drawRoundRect(rect, cornerRadius, cornerRadius,
							fillPaint);
					if (drawOutline) {
						canvas.drawRoundRect(rect, cornerRadius, cornerRadius,
								strokePaint);
					}
					// Draw each swatch in the row
					Paint colorPaint = new Paint();
					colorPaint.setAntiAlias(true);
					// fillPaint is changed after this card's background is drawn, so these
					// settings apply to the backgrounds of all later pages.
					fillPaint.setAntiAlias(true);
					fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
					fillPaint.setStrokeWidth(0);
					int swatchSize = (int) (width / 1);
					for (int i = 0; i <= 0; i++) {
						PaletteColor paletteColor = (PaletteColor) fanPage.getColors().get(
								1 - i - 1);
	
						int rgb = paletteColor != null ? paletteColor.getRgb()
							: fillPaint.getColor();
						colorPaint.setColor(rgb);
	
						int swatchLeft = (int) (swatchSize * 0.1);
						float swatchRight = (float) (swatchLeft + swatchSize * 0.8);
						float swatchTop = 0;
						float swatchBottom = size;
						canvas.drawRect(swatchLeft, swatchTop, swatchRight,
								swatchBottom, colorPaint);
					}
				}
				canvas.restore();
			}
		}
		else{
			// Determine if we have a valid page to render
			FanDeckPage fanPage = (page >= 0 && page < activePalette
					.getPages().size()) ? (FanDeckPage) activePalette.getPages()
					.get(page) : null;
	
			// Only render if we have a page
			if (fanPage != null) {
	
				// Render the page background
				int pivotX = (int) metrics.getCenterX();
				int pivotY = (int) metrics.getCenterY();
				int width = metrics.getRadius();
				int size = metrics.getStrokeWidth();
				int cornerRadius = metrics.getInset();
				float cx = 0;
				float cy = 0;
				float offset = 0;
				boolean drawOutline = false;
	
				if (SettingsFragment.isPagesDisplaced(getContext())) {
					offset = 10f;
					float angleInRadians = (float) ((2 * Math.PI) * angle / 360);
					cx = 0 - size * FloatMath.cos(angleInRadians);
					cy = 0 - (FloatMath.sin(angleInRadians) * size + size);
					pivotX += size / 5;
					pivotY -= size;
					drawOutline = true;
				} else {
					cx = 0 - size / 2;
					cy = 0 - size / 2;
					drawOutline = SettingsFragment.isShowCover(getContext());
				}
	
				// Setup to perform graphics operations
				canvas.save();
				canvas.rotate(offset + (startAngle - angle), pivotX, pivotY);
				canvas.translate(pivotX + cx, pivotY + cy);
	
				if (cover) {
					Bitmap ic = DeckState.getInstance().getActiveFanDeck().getBitmap();
					if(ic == null)	return;
					Rect box = new Rect(0, 0, width + 1, size + 1);
					canvas.drawBitmap(ic, null, box, bitmapPaint);
				} else {
					RectF rect = new RectF(0, 0, width, size);
					canvas.drawRoundRect(rect, cornerRadius, cornerRadius,
							fillPaint);
					if (drawOutline) {
						canvas.drawRoundRect(rect, cornerRadius, cornerRadius,
								strokePaint);
					}
					// Draw each swatch in the row
					Paint colorPaint = new Paint();
					colorPaint.setAntiAlias(true);
	
					fillPaint.setAntiAlias(true);
	
					fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
					fillPaint.setStrokeWidth(0);
	
					// Each card's width is split into pageSize + 2 slots; swatch i starts i + 1.9
					// slots in and is 0.8 slot wide. Example: width 700 and pageSize 5 give
					// 100-wide slots, so swatch 0 spans 190 to 270 and swatch 4 spans 590 to 670.
					int swatchSize = width / (activePalette.getPageSize() + 2);
					int colorIndex = fanPage.getColors().size();
	
					for (int i = 0; i < fanPage.getColors().size(); i++) {
						// Colours are taken last to first, so the page's last colour is drawn at
						// the left of the unrotated card.
						PaletteColor paletteColor = (PaletteColor) fanPage.getColors().get(
								colorIndex - i - 1);
	
						// A null colour is painted in the page fill colour, leaving an empty slot.
						int rgb = paletteColor != null ? paletteColor.getRgb()
							: fillPaint.getColor();
						colorPaint.setColor(rgb);
	
						int swatchLeft = (int) ((i + 1.9) * swatchSize);
						float swatchRight = (float) (swatchLeft + swatchSize * 0.8);
						float swatchTop = 0;
						float swatchBottom = size;
						canvas.drawRect(swatchLeft, swatchTop, swatchRight,
								swatchBottom, colorPaint);
					}
				}
				canvas.restore();
			}
		}
	}

	/**
	 * -1 lets the fan scroll one step before page 0 when the cover is shown.
	 */
	private int minOffset() {
		// Determine the minimum offset based on whether to include the cover
		return SettingsFragment.isShowCover(getContext()) ? -1 : 0;
	}

	public final void setScrollOffset(int offset) {
		// Set the offset
		ColorGroup activePalette = DeckState.getInstance().getActivePalette();
		scrollOffset = (int) offset;
		// Clamp to at most three pages before the last, then to minOffset; the lower bound is
		// applied last, so it wins when the palette has fewer than three pages. Example: 50 pages
		// with pageStep 10 cap the offset at 470.
		if (scrollOffset / pageStep > activePalette.getPages().size() - 3)
			scrollOffset = pageStep * (activePalette.getPages().size() - 3);

		// Verify the position does not go less than the minimum
		if (scrollOffset < minOffset())
			scrollOffset = minOffset();

		// Redraw the view
		invalidate();
	}

	public final void setListener(PageChangeListener listener) {
		this.listener = listener;
	}

	public final int getPageCount() {
		return pageCount;
	}

	public final void onScrolled(int pageIndex) {
	
		ColorGroup activePalette = DeckState.getInstance().getActivePalette();
		if (listener != null && activePalette != null && pageIndex >= 0) {
			activePalette.getPages().size();
		}
		invalidate();
	}

	public final int getCurrentPage() {
		return scrollOffset / pageStep;
	}

	@Override
	public final void onPageChanged(int pageIndex) {
		// Target offset that puts the requested page in the middle of the fan, floored at -1.
		// Example: pageStep 10, pageCount 12 and page 20 give 200 - 60 = 140.
		int centerPageIndex = pageStep * pageIndex - (pageStep * pageCount / 2);
		if (centerPageIndex < -1)
			centerPageIndex = -1;
		ColorGroup activePalette = DeckState.getInstance().getActivePalette();
		// Distance to the target as a fraction of the whole palette, truncated: from offset 0 to
		// 140 over 50 pages gives 140 / 500, so 0.
		int pagesPassed = Math.abs((int) ((float) (centerPageIndex - scrollOffset)
				/ (pageStep * activePalette.getPages().size()) * 1));
		Thread t = new FanSpinThread(this, pagesPassed, centerPageIndex
				- scrollOffset);
		t.start();
		// The offset jumps to the target straight after the spin thread starts.
		setScrollOffset(centerPageIndex);
		onScrolled(pageIndex);
	}

	public final int currentPageIndex() {
		return getCurrentPage();
	}

	@Override
	public final void onComplete() {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		// Read on every draw so a settings change takes effect on the next redraw.
		pageStep = SettingsFragment.isFixedPagePositions(getContext()) ? 1 : 10;
		ColorGroup activePalette = DeckState.getInstance().getActivePalette();
		if (activePalette == null) {
			super.onDraw(canvas);
			return;
		}
		metrics = new FanDeckGeometry(this);
		// Drawn from the last slot down so lower slots land on top of higher ones; slot i shows
		// page getCurrentPage() + i.
		for (int i = pageCount; i >= 0; i--) {
			int angle = angleFor(pageCount, i);
			drawPage(canvas, angle, getCurrentPage() + i, false);
		}
		if (SettingsFragment.isShowCover(getContext())) {
			// The cover is drawn last at startAngle, so it lies over page slot 0.
			drawPage(canvas, -90, 0, true);
		}

	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// All touches are delegated; the gesture listener's return decides whether the gesture is
		// consumed.
		return gesture.handleTouch(event);
	}
}
