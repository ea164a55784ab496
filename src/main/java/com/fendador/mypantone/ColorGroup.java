/*
 * Groups palette colors into fan-deck pages and paints them as a one-pixel-high strip. addColor
 * puts each color on the page given by its centroid, in the slot given by its fan-deck index, and
 * adds pages as needed. It also indexes the color by id. getAllColors flattens the pages slot by
 * slot, nulls included, and getColorStrip paints that flattened list once and keeps the bitmap.
 */
package com.fendador.mypantone;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ColorGroup {

    private String name;
    private int pageSize;
    private List pages;
    private Map colorsByKey;
    private Bitmap cachedBitmap;

    public ColorGroup(String name, int pageSize) {
        this.name = name;
        this.pageSize = pageSize;
        this.pages = new ArrayList();
        this.cachedBitmap = null;
        this.colorsByKey = new HashMap();
    }

    public final String getName() {
        return name;
    }

    public final void addColor(PaletteColor color) {

        if (color == null || color.getName().equals("Unknown")) return;

        int pageNo = color.getCentroid();
        // Pages are added until the centroid is a valid index: centroid 3 with one existing page
        // adds pages 1, 2 and 3.
        while (pageNo >= pages.size()) {
            pages.add(new FanDeckPage(pages.size(), pageSize));
        }

        ((FanDeckPage) pages.get(pageNo)).setColor(color, color.getFanDeckIndex());

        // A later color with the same id replaces the map entry, but the earlier color stays in
        // its page slot unless it used the same slot.
        colorsByKey.put(color.getId(), color);
    }

    public final int getPageSize() {
        return pageSize;
    }

    public final List getPages() {
        return pages;
    }

    public final List getAllColors() {

        List colors = new ArrayList();

        // Empty slots come through as null, so positions in the result line up with page slots in
        // order.
        for (int pageNo = 0; pageNo < pages.size(); ++pageNo) {

            List pageColors = ((FanDeckPage) pages.get(pageNo)).getColors();
            colors.addAll(pageColors);
        }

        return colors;
    }

    public final Bitmap getColorStrip() {

        // The strip is built on the first call only; colors added afterwards do not change a strip
        // already made.
        if (cachedBitmap == null) {

            List colors = getAllColors();

            if (colors.size() == 0) {
                // With no colors a 1x1 bitmap is returned, because createBitmap rejects a width of
                // zero.
                cachedBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                return cachedBitmap;
            }

            cachedBitmap = Bitmap.createBitmap(colors.size(), 1, Bitmap.Config.ARGB_8888);

            Canvas stripCanvas = new Canvas(cachedBitmap);
            Paint swatchPaint = new Paint();

            for (int inx = 0; inx < colors.size(); ++inx) {
                // A null slot leaves the paint unchanged, so its pixel repeats the previous
                // swatch's color, or the Paint default black when it comes first.
                if (colors.get(inx) != null)
                    swatchPaint.setColor(((PaletteColor) colors.get(inx)).getRgb());

                stripCanvas.drawPoint(inx, 0, swatchPaint);
            }
        }

        return cachedBitmap;
    }
}
