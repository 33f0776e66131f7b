package com.seltedor.mi10launcher.compat;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Owns the memory that the icon cache keeps, so it can be given back when the launcher ends.
 */
public final class IconCacheManager {
    private static IconCacheManager instance;

    public final HashMap<ComponentName, Bitmap> icons = new HashMap<>();

    public static synchronized IconCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new IconCacheManager();
        }
        return instance;
    }

    /**
     * Empties the shared map. The instance stays and can be filled again.
     */
    public synchronized void release() {
        icons.clear();
    }
}
