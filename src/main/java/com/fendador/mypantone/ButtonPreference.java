/*
 * Turns a preference row into a full-width button, with the summary as text beneath it when one is
 * set. Button presses reach this preference, which forwards them to the listener given to
 * setClickListener. Each constructor sets the same widget layout resource, while onCreateView
 * builds and returns its own container.
 */
package com.fendador.mypantone;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ButtonPreference extends Preference implements
        View.OnClickListener {

    /**
     * Null until setClickListener is called; onClick drops presses while it is null.
     */
    private View.OnClickListener l;

    public ButtonPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWidgetLayoutResource(R.layout.custom_button_preference);
    }

    public ButtonPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWidgetLayoutResource(R.layout.custom_button_preference);
    }

    public ButtonPreference(Context context) {
        super(context);
        setWidgetLayoutResource(R.layout.custom_button_preference);
    }

    /**
     * Replaces any earlier listener; passing null silences the button.
     */
    public final void setClickListener(View.OnClickListener l) {
        this.l = l;
    }

    /* @see android.view.View.OnClickListener#onClick(android.view.View) */
    @Override
    public void onClick(View v) {
        if (l != null) {
            l.onClick(v);
        }
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        final Button b;
        // This local LinearLayout shadows the field l, so inside this method l means the
        // container, not the click listener.
        LinearLayout l = new LinearLayout(getContext());
        l.setPadding(15, 5, 10, 20);
        l.setOrientation(LinearLayout.VERTICAL);
        b = new Button(getContext());
        b.setBackgroundResource(R.drawable.button);
        b.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        b.setPadding(20, 20, 20, 20);
        // Title and summary are read when the view is built, so a later change shows only in a
        // newly created view.
        b.setText(getTitle());
        b.setTextColor(getContext().getResources().getColor(R.color.AntiqueWhite));
        // Routing through this preference lets the listener be swapped after the view exists,
        // because onClick reads the field on each press.
        b.setOnClickListener(this);
        l.addView(b);
        String summary = (String) getSummary();
        // A null or empty summary adds no TextView, so the container holds only the button.
        if ((summary != null) && !summary.equals("")) {
            TextView t = new TextView(getContext());
            t.setText(getSummary());
            t.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            l.addView(t);
        }
        return l;
    }

}
