/*
 * Pairs a PaletteColor patch with an x,y position inside a PatchArrangeView. Both coordinates
 * start at -1 until setPosition is called.
 */
package com.fendador.mypantone;

final class PatchPlacement {
    final PatchArrangeView view;
    private PaletteColor patch;
    private int posX;
    private int posY;

    public PatchPlacement(PatchArrangeView view, PaletteColor patch) {
        this.view = view;
        this.posX = -1;
        this.posY = -1;
        this.patch = patch;
    }

    public final PaletteColor getPatch() {
        return this.patch;
    }

    /**
     * Sets both coordinates together, with no range check, so any int is accepted.
     */
    public final void setPosition(int x, int y) {
        this.posX = x;
        this.posY = y;
    }

    public final int getPosX() {
        return this.posX;
    }

    public final int getPosY() {
        return this.posY;
    }
}
