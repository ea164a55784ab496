/*
 * Builds one harmony for a Lab color. It asks the Prism singleton for the harmony's target Lab
 * colors, then replaces each target with its nearest color in the given fan deck.
 */
package com.fendador.mypantone;

import com.fendador.prism.Prism;

import java.util.ArrayList;
import java.util.List;

public final class HarmonyGenerator {
  public static List generateHarmony(final double[] lab, final HarmonyType type, final int baseDeckId) {
    List harmonyColors;
    switch (type) {
      case eMonochromatic:
        harmonyColors = Prism.getInstance().monochromatic(lab);
        break;
      case eAnalogous:
        harmonyColors = Prism.getInstance().analogous(lab);
        break;
      case eSplitComplement:
        harmonyColors = Prism.getInstance().splitComplement(lab);
        break;
      case eTriadic:
        harmonyColors = Prism.getInstance().triadic(lab);
        break;
      case eComplement:
        harmonyColors = Prism.getInstance().complement(lab);
        break;
      default:
        // An unhandled type yields no targets, and the method returns an empty list.
        harmonyColors = null;
        break;
    }
    List matchedColors = new ArrayList();
    if (harmonyColors != null) {
      for (int i = 0;  i < harmonyColors.size();  ++i) {
        new ColorMatcher();
        // Targets with no match are dropped, so the result can be shorter than Prism's list.
        PaletteColor match = ColorMatcher.findNearestColor((double[]) harmonyColors.get(i), baseDeckId, true);
        if (match != null) matchedColors.add(match);
      }
    }
    return matchedColors;
  }
}
