/*
 * Origin of drags; its view turns touch points into window coordinates.
 */
package com.fendador.mypantone;

import android.view.View;

public interface DragSource{

	public DragItem getDragItemAt(float x, float y);

	public void onDragStart();

	public View getDragView();

}
