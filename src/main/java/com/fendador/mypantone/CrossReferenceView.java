/*
 * Shows the cross-reference colors from the adapter, the nearest match in each other fan deck,
 * with no harmony icon. It is clickable so that it keeps receiving a gesture's touch events.
 */
package com.fendador.mypantone;

import android.content.Context;

import java.util.List;

final class CrossReferenceView extends ColorGridView {
  public CrossReferenceView(HarmonyAdapter parent, HarmonyAdapter adapter, Context context) {
    super(parent, adapter, context);
    this.setLongClickable(true);
    this.setClickable(true);
  }
  @Override
  protected final List getColors() { return this.adapter.getCrossReferences(); }
}
