package com.fendador.mypantone;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * A grid for one harmony. harmonyType must be set before drawing or touch, because the colors,
 * icon and tap name all read it.
 */
final class HarmonyView extends ColorGridView {
  final HarmonyAdapter parent3;
  HarmonyType  harmonyType;
  
  public HarmonyView(HarmonyAdapter adapter, HarmonyAdapter adapter2, Context context) {
    super(adapter, adapter2, context);
    this.parent3 = adapter;
    this.setLongClickable(true);
  }
  public final void setHarmonyType(HarmonyType harmonyType) { this.harmonyType = harmonyType; }
  @Override
  protected final List getColors() { return this.adapter.getHarmonies(this.harmonyType); }
  @Override
  protected final Drawable getHarmonyIcon() {
    Drawable d;
    switch (harmonyType) {
      case eMonochromatic:
        d = this.parent3.context.getResources().getDrawable(R.drawable.monochromatic);
        break;
      case eAnalogous:
        d = this.parent3.context.getResources().getDrawable(R.drawable.analogous);
        break;
      case eSplitComplement:
        d = this.parent3.context.getResources().getDrawable(R.drawable.splitcomplement);
        break;
      case eTriadic:
        d = this.parent3.context.getResources().getDrawable(R.drawable.triadic);
        break;
      case eComplement:
        d = this.parent3.context.getResources().getDrawable(R.drawable.complement);
        break;
      default:
        d = null;
        break;
    }
    return d;
  }
}
