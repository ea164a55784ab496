package com.fendador.mypantone;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A toolbar mode button. Its tag names its drawables: setActive shows "tag_active" or
 * "tag_passive" behind the button's text.
 */
public class ToolbarButton extends Button {

	public ToolbarButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setActive(false);
	}

	public final void setActive(boolean active) {
		String name = getTag() + (active ? "_active" : "_passive");
		setBackgroundResource(getResources().getIdentifier(name, "drawable", getContext().getPackageName()));
	}
}
