/*
 * Holds widget preview bitmaps in a map keyed by the widget's component. clearCache is the only
 * shown way to drop them, and it empties the whole map at once.
 */
package com.seltedor.mi10launcher;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Widget previews, kept until the database is reopened.
 */
public final class WidgetManager {
    private final Context context;
    private final IconCache iconCache;
    private final HashMap<ComponentName, Bitmap> previews = new HashMap<>();

    public WidgetManager(Context context, IconCache iconCache) {
        this.context = context;
        this.iconCache = iconCache;
    }

    /**
     * Only drops the references to every preview; the bitmaps themselves are not recycled here.
     */
    public void clearCache() {
        previews.clear();
    }
}
