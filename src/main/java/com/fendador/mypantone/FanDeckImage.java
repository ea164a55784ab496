/*
 * Describes one fan deck by index, label, count and number, plus a drawable resource. All
 * instances share one static LruCache keyed by resource id. The first constructor sizes the cache,
 * and every constructor decodes its drawable and caches it unless an entry already exists.
 * getBitmap reads the cache and decodes again when the entry is gone.
 */
package com.fendador.mypantone;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;

public final class FanDeckImage {

    /**
     * Static, so it is created once and outlives single instances.
     */
    private static LruCache bitmapCache;
    private final int type = 1;
    private int resourceId;
    private int index;
    private String label;
    private Resources resources;
    private int number;
    private int count;

    public FanDeckImage(Context context, int index, String label, int count, int number, int resourceId) {

        this.index = index;
        this.label = label;
        this.count = count;
        this.number = number;
        this.resourceId = resourceId;
        resources = context.getResources();

        if (bitmapCache == null) {

            // half of the app's memory class, in bytes
            int maxMemory = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                    .getMemoryClass() * 1048576 / 2;
            // Sized from the memory class: a memory class of 64 gives 33554432.
            bitmapCache = new LruCache(maxMemory);
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 1 decodes at full resolution.
        options.inSampleSize = 1;

        int resId = this.resourceId;
        Bitmap bitmap = BitmapFactory.decodeResource(resources, this.resourceId, options);

        // An existing entry is kept, and the bitmap decoded here is then not stored.
        if (bitmap != null && getCachedBitmap(resId) == null) bitmapCache.put(Integer.valueOf(resId), bitmap);
    }

    private static Bitmap getCachedBitmap(int resId) {
        return (Bitmap) bitmapCache.get(Integer.valueOf(resId));
    }

    public final int getIndex() {
        return index;
    }

    public final String getLabel() {
        return label;
    }

    public final Bitmap getBitmap() {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;

        Bitmap bitmap = getCachedBitmap(resourceId);

        // A bitmap decoded after eviction is returned but not put back into the cache.
        if (bitmap == null) bitmap = BitmapFactory.decodeResource(resources, resourceId, options);

        return bitmap;
    }

    public final int getNumber() {
        return number;
    }
}
