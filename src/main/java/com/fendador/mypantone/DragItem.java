/*
 * Item that can be dragged and drawn; DragController accepts it only with a non-null payload.
 */
package com.fendador.mypantone;

import android.graphics.Canvas;

public interface DragItem {

	public void draw(Canvas canvas, float x, float y);
	public Object getPayload();
}
