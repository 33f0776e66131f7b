// Stand-in for the app-pick library's shared image cache for Volley's ImageLoader: a process-wide
// in-memory cache of bitmaps by address, using an eighth of the heap.
package com.lib.pick.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public final class BitmapCacheProvider extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
    private static BitmapCacheProvider cache;

    private BitmapCacheProvider(int maxBytes) {
        super(maxBytes);
    }

    public static synchronized ImageLoader.ImageCache get(Context context) {
        if (cache == null) {
            cache = new BitmapCacheProvider((int) (Runtime.getRuntime().maxMemory() / 8));
        }
        return cache;
    }

    @Override
    protected int sizeOf(String url, Bitmap bitmap) {
        return bitmap.getByteCount();
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
