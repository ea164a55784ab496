/*
 * The five harmony kinds. HarmonyAdapter maps rows 3 to 7 onto them by declaration order, so
 * reordering changes which row shows which harmony.
 */
package com.fendador.mypantone;

public enum HarmonyType {
  eMonochromatic, eAnalogous, eSplitComplement, eTriadic, eComplement;
}
