/*
 * Shows one harmony's colors from the adapter, with that harmony's icon drawn at the left. The
 * type set by setHarmonyType picks both the color list and the icon, and the adapter sets it again
 * whenever it reuses the view.
 */
package com.fendador.mypantone;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.List;

final class HarmonyView extends ColorGridView {
  /**
   * Must be set before the view draws, because getHarmonyIcon switches on it. Until then getColors
   * returns an empty list.
   */
  HarmonyType  harmonyType;
  
  public HarmonyView(HarmonyAdapter parent, HarmonyAdapter adapter, Context context) {
    super(parent, adapter, context);
    this.setLongClickable(true);
  }
  public final void setHarmonyType(HarmonyType harmonyType) { this.harmonyType = harmonyType; }
  @Override
  protected final List getColors() { return this.adapter.getHarmonies(this.harmonyType); }
  @Override
  protected final Drawable getHarmonyIcon() {
    Drawable d;
    // The drawable is loaded on every draw. ColorGridView casts it to BitmapDrawable, so each
    // resource needs to be a bitmap.
    switch (harmonyType) {
      case eMonochromatic:
        d = this.parent.context.getResources().getDrawable(R.drawable.monochromatic);
        break;
      case eAnalogous:
        d = this.parent.context.getResources().getDrawable(R.drawable.analogous);
        break;
      case eSplitComplement:
        d = this.parent.context.getResources().getDrawable(R.drawable.splitcomplement);
        break;
      case eTriadic:
        d = this.parent.context.getResources().getDrawable(R.drawable.triadic);
        break;
      case eComplement:
        d = this.parent.context.getResources().getDrawable(R.drawable.complement);
        break;
      default:
        d = null;
        break;
    }
    return d;
  }
}
