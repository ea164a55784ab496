/*
 * Receives a dropped item when the release point lies inside its bounds, in window coordinates.
 */
package com.fendador.mypantone;

import android.graphics.Rect;

public interface DropTarget {
	
	public Rect getBounds();
		
	public void onDrop(float x, float y, DragItem item);
	
}
