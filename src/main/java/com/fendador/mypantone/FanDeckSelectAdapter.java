/*
 * Lists the fan decks held by DeckState, showing each as a DeckPageView. Item ids are the deck's
 * own index rather than its position. Recycled row views are reused and only their image is
 * replaced.
 */
package com.fendador.mypantone;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

final class FanDeckSelectAdapter extends BaseAdapter {
  final FanDeckSelectActivity activity;
  private Context context;

  public FanDeckSelectAdapter(FanDeckSelectActivity activity, Context context) {
    this.activity = activity;
    this.context = context;
  }

  @Override
  public final int getCount() {
    DeckState.getInstance();
    return DeckState.getFanDecks().size();
  }

  @Override
  public final Object getItem(int index) {
    DeckState.getInstance();
    return (FanDeckImage) DeckState.getFanDecks().get(index);
  }

  @Override
  public final long getItemId(int position) {
    // The id is the deck index, which need not equal the list position.
    return ((FanDeckImage) getItem(position)).getIndex();
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) convertView = new DeckPageView(activity, context);
    ((DeckPageView) convertView).setImage((FanDeckImage) getItem(position));
    return convertView;
  }
}
