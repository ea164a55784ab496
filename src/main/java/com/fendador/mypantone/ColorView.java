package com.fendador.mypantone;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class ColorView extends View
{
	private PaletteColor color;
	private Paint paint;
	private boolean insetEnabled;
	
	public ColorView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.paint = new Paint();
		this.paint.setColor(Color.WHITE);
		this.insetEnabled = false;
	}

    public final void enableInset()
	{
		insetEnabled = true;
	}


    public final void setColor(PaletteColor color)
	{
		this.color = color;
	}

    public final PaletteColor getColor()
	{
		return color;
	}
	
	@Override
	public void onDraw(Canvas c)
	{
		if (color != null)
		{
			try
			{
				int width = getWidth();
				int height = getHeight();
				
				int y = 0;
				int x = 0;
				// Inset example: a height of 400 gives y = 20; with a scale factor of 2, x = 10.
				if (insetEnabled)
				{
					// Inset by 5% of the height, scaled horizontally by the deck's scale factor
					y = (int) (height * 0.05);
					x = (int) (y / DeckRenderer.getScaleFactor());
					
					width -= x;
					height -= y;
				}
			
				//Draw border
				Rect border = new Rect(x, y, width, height);
				// width and height now act as the right and bottom edges, so the inset margin
				// applies on all four sides.
				c.drawRect(border, paint);
			
				DeckRenderer.drawSwatchDetailed(c, x, y, width, height, color, true);
			}
			catch (Exception e)
			{
				// Drawing errors are printed rather than thrown out of onDraw.
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		final int wMode = MeasureSpec.getMode(widthMeasureSpec);
		final int wSize = MeasureSpec.getSize(widthMeasureSpec);
		final int hMode = MeasureSpec.getMode(heightMeasureSpec);
		
		// Example: an exact width of 300 with scale factor 1.5 gives a height of 450. The AT_MOST
		// size is not applied as a limit.
		if ((wMode == MeasureSpec.EXACTLY) && (hMode == MeasureSpec.AT_MOST))
		{
			// Exact width with a bounded height: derive the height from the width
			// by the deck's scale factor.
			final int hSize = (int)(wSize * DeckRenderer.getScaleFactor());
			super.setMeasuredDimension(wSize, hSize);
		}
		else if ((hMode == MeasureSpec.EXACTLY) && (wMode == MeasureSpec.AT_MOST))
		{
			// Identical to above, only providing alternate measurements
			final int hSize = MeasureSpec.getSize(heightMeasureSpec);
			final int ewSize = (int)(hSize / DeckRenderer.getScaleFactor());
			super.setMeasuredDimension(ewSize, hSize);
		}
		else
		{
			// In all other cases we simply measure normally
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
