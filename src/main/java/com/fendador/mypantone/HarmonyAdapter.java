/*
 * Feeds a list of eight rows about one base color: header 0, the cross-reference grid at 1, header
 * 2, and harmony grids at 3 to 7. The constructor computes all five harmonies against the active
 * fan deck, plus the cross references, up front. Grid views then only read the stored lists
 * through getHarmonies and getCrossReferences. Each grid view gets this adapter as both its parent
 * and its adapter.
 */
package com.fendador.mypantone;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HarmonyAdapter extends BaseAdapter {
  private PaletteColor          baseColor;
  /**
   * Maps each HarmonyType to its list of PaletteColor matches.
   */
  private Map                   harmonyMap;
  private List                  crossReferences;
  Context                       context;
  
  public HarmonyAdapter(Context context, PaletteColor baseColor) {
    this.baseColor = baseColor;
    this.context   = context;
    
    ColorMatcher matchColor = new ColorMatcher();
    // The active deck is read once, so a later deck change is not reflected in these lists.
    final int baseDeck = DeckState.getInstance().getActiveFanDeckId();
    final HarmonyGenerator colorHarmony = new HarmonyGenerator();
    this.harmonyMap = new HashMap();
    // Each harmony starts from the base color's Lab value and is matched into the active deck.
    this.harmonyMap.put(HarmonyType.eMonochromatic, HarmonyGenerator.generateHarmony(baseColor.getLab(), HarmonyType.eMonochromatic, baseDeck));
    this.harmonyMap.put(HarmonyType.eAnalogous, HarmonyGenerator.generateHarmony(baseColor.getLab(), HarmonyType.eAnalogous, baseDeck));
    this.harmonyMap.put(HarmonyType.eSplitComplement, HarmonyGenerator.generateHarmony(baseColor.getLab(), HarmonyType.eSplitComplement, baseDeck));
    this.harmonyMap.put(HarmonyType.eTriadic, HarmonyGenerator.generateHarmony(baseColor.getLab(), HarmonyType.eTriadic, baseDeck));
    this.harmonyMap.put(HarmonyType.eComplement, HarmonyGenerator.generateHarmony(baseColor.getLab(), HarmonyType.eComplement, baseDeck));
    this.buildCrossReferences();
  }
  // Nearest color in every fan deck other than the active one
  private void buildCrossReferences() {
    this.crossReferences = new ArrayList();
    DeckState.getInstance();
    ColorDatabase colorDatabase = DeckState.getDatabase();
    for (int i = 0;  i < colorDatabase.countFanDecks();  ++i) {
      FanDeckImage fanDeck = colorDatabase.getFanDeck(i);
      // The first null deck ends the scan, so any later indexes are not visited.
      if (fanDeck == null) break;
      int fanDeckId = fanDeck.getIndex();
      if (fanDeckId == DeckState.getInstance().getActiveFanDeckId()) continue;
      PaletteColor paletteColor = ColorMatcher.findNearestColor(this.baseColor.getLab(), fanDeckId, false);
      // Decks with no match add nothing, so the list can be shorter than the number of other
      // decks.
      if (paletteColor != null) this.crossReferences.add(paletteColor);
    }
  }
  public final PaletteColor getBaseColor() { return this.baseColor; }
  public final List getHarmonies(HarmonyType harmonyType) {
      // A type with no entry, such as null before a HarmonyView's type is set, gets a fresh empty
      // list.
      return this.harmonyMap.containsKey(harmonyType) ? (List) this.harmonyMap.get(harmonyType) : new ArrayList();
  }
  public final List getCrossReferences() { return this.crossReferences; }
  @Override
  public final int getCount() { return 8; }
  @Override
  public final Object getItem(int n) { return null; }
  @Override
  public final long getItemId(int n) { return n; }
  
  @Override
  public final View getView(int n, View view, ViewGroup viewGroup) {
    // A recycled view is reused only if it is a TextView; otherwise a dark-grey one is created.
    if (n == 0  ||  n == 2) {
      if (!(view != null  &&  view instanceof TextView)) {
        view = new TextView(this.context);
        ((TextView) view).setBackgroundColor(Color.argb(255, 34, 34, 34));
      }
      ((TextView) view).setText(n == 0 ? "Cross reference" : "Harmony");
    }
    else if (n < 2) {
      HarmonyAdapter harmonyAdapter = this;
      Context context = this.context;
      PaletteColor paletteColor = this.baseColor;
      // A recycled view is reused only if it is already a CrossReferenceView.
      view = view != null  &&  view instanceof CrossReferenceView
         ?  view
         :  new CrossReferenceView(harmonyAdapter, harmonyAdapter, context);
    }
    else {
      HarmonyAdapter harmonyAdapter = this;
      Context context = this.context;
      PaletteColor paletteColor = this.baseColor;
      // Row n shows HarmonyType.values()[n-3], so row 3 is eMonochromatic and row 7 is
      // eComplement. The type is set on recycled views too, so a reused view shows its new row's
      // harmony.
      view = view != null  &&  view instanceof HarmonyView
         ?  view
         :  new HarmonyView(harmonyAdapter, harmonyAdapter, context);
      ((HarmonyView) view).setHarmonyType(HarmonyType.values()[n - 3]);
    }
    return view;
  }
}
