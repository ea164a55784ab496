/*
 * Plain holder of drawing settings: context, paint, size and a scale defaulting to 0.90.
 */
package com.fendador.mypantone;

import android.content.Context;
import android.graphics.Paint;

public final class PaintConfig {

	public Context context;
	public Paint paint;
	public int size;
	public float scale = 0.90f;
}
