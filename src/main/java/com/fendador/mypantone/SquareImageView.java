/*
 * View that sizes itself as a square from the width it is offered and draws its bitmap scaled into
 * a square as tall as its laid-out height.
 */
package com.fendador.mypantone;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

public final class SquareImageView extends View {
	private Bitmap bitmap;
	private Rect bounds;
	
	public SquareImageView(Context context) {
		super(context);
	}
	
	public final void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}	
	
	@Override
    public final void onDraw(Canvas canvas)
    {
        if (bitmap != null) {
        	// A null source rectangle draws the whole bitmap, scaled into bounds.
        	canvas.drawBitmap(this.bitmap, null, this.bounds, null);	
        }
        
        super.onDraw(canvas);
    }	
	
	@Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
    	super.onLayout(changed, l, t, r, b);

		int height = getHeight();
    	// Bounds are recomputed on every layout pass, so a 300-pixel-high view draws into
    	// (0,0)-(300,300).
    	bounds = new Rect(0, 0, height, height);
    } 
	
	@Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height spec is ignored: a width of 300 always gives a 300 by 300 view.
		int dim = MeasureSpec.getSize(widthMeasureSpec);
        super.setMeasuredDimension(dim, dim);
	}
}
