/*
 * A translucent overlay view that draws the swatch being dragged at the last touch position. As a
 * DragSource it returns its single overlay item for any coordinates. It sends touches to the
 * shared DragController. setOverlay fixes the item and its color, and setTouchPosition moves it
 * and requests a redraw.
 */
package com.fendador.mypantone;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class DragPanel extends View implements View.OnTouchListener, DragSource
{
	private Paint backgroundPaint;
	private Paint colorPaint;
	private Rect visibleRect;
	
	private float touchX;
	private float touchY;
	
	private DragItem overlay;

	public DragPanel(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		this.backgroundPaint = new Paint();
		// An alpha of 16 out of 255 gives only a faint white wash over what lies behind.
		this.backgroundPaint.setColor(Color.argb(16, 255, 255, 255));
		
		this.colorPaint = new Paint();
		this.colorPaint.setColor(Color.BLACK);
		
		this.visibleRect = new Rect();
		this.setOnTouchListener(this);
	}

    @Override
    public final DragItem getDragItemAt(float x, float y)
	{
		// The coordinates are ignored; the result is whatever setOverlay last stored, or null
		// before any call.
		return overlay;
	}

    @Override
    public final void onDragStart()
	{
		
	}

	/**
	 * Sets the color swatch to drag
	 * @param overlayItem
	 */
	public final void setOverlay(DragItem overlayItem)
	{
		// A null item is ignored, so the previous overlay stays. The payload has to be a
		// PaletteColor or the cast throws.
		if (overlayItem != null)
		{
			this.overlay = overlayItem;
			PaletteColor p = (PaletteColor)overlayItem.getPayload();
			colorPaint.setColor(p.getRgb());
		}
	}
	
	@Override
	public final View getDragView()
	{
		return this;
	}
	
	public final void setTouchPosition(float x, float y)
	{
		touchX = x;
		touchY = y;
		invalidate();
	}

    @Override
    public void onDraw(Canvas c)
	{
		// visibleRect gets this view's on-screen bounds; subtracting its top converts touchY to
		// view space. For example, a touchY of 300 with a top of 120 draws at y 180.
		getGlobalVisibleRect(visibleRect);
		c.drawPaint(backgroundPaint);
		
		if (overlay != null)
		{
			overlay.draw(c, touchX, touchY - visibleRect.top);
		}
	}

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);			
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		DragController.getInstance().handleTouch(v, event);
		// Returning false lets the view's own onTouchEvent run afterwards, and that method also
		// passes the event to the controller.
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return DragController.getInstance().handleTouch(this, event);
	}
}
