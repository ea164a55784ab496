package com.fendador.mypantone;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class FanDeckList extends ListView implements View.OnTouchListener, IndexListener
{
	PageChangeListener listener;
	
	public FanDeckList(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		// Edge fade length is in pixels.
		this.setFadingEdgeLength(20);
		this.setVerticalFadingEdgeEnabled(true);
		this.setHorizontalFadingEdgeEnabled(true);
		this.setPadding(10, 10, 10, 10);
		this.setOnScrollListener(new FanDeckScrollListener(this));
		this.setOnTouchListener(this);
	}


    public final void refreshDeck()
	{
		// Sets the adapter first, since setSelection needs one to select from. Both the pages and
		// the position come from the shared DeckState.
		this.setAdapter(new PageAdapter(this.getContext(), DeckState.getInstance().getActivePalette().getPages()));
		this.setSelection(DeckState.getInstance().getSelectionPosition());
	}
	
	@Override
	public final void onIndexChanged(int index)
	{
		this.setSelection(index);
	}
	
	public final void setListener(PageChangeListener l)
	{
		this.listener = l;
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
		// Stays true whenever the drag controller handled the event; otherwise it holds the list's
		// own result.
		boolean consumed = true;
		
		if (DragController.getInstance().handleTouch(this, event))
		{
			// The drag controller took the event; still pass ACTION_DOWN on to the list
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				super.onTouchEvent(event);
			}
		}
		else
		{
			consumed = super.onTouchEvent(event);
		}
		
		return consumed;
	}
}
