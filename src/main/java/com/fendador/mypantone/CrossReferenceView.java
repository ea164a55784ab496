package com.fendador.mypantone;

import android.content.Context;

import java.util.List;

/**
 * A grid of the base color's nearest match in each other fan deck.
 */
final class CrossReferenceView extends ColorGridView {
  final HarmonyAdapter parent2;
  
  public CrossReferenceView(HarmonyAdapter adapter, HarmonyAdapter adapter2, Context context) {
    super(adapter, adapter2, context);
    // The same adapter serves as parent and as data source.
    this.parent2 = adapter;
    this.setLongClickable(true);
    this.setClickable(true);
  }
  @Override
  protected final List getColors() { return this.adapter.getCrossReferences(); }
}
