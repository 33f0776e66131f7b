package com.seltedor.mi10launcher.wallpaper;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.seltedor.mi10launcher.util.WallpaperUtils;

/**
 * {@link WallpaperUtils} under the name the theme apply task uses.
 */
public final class WallpaperHelper extends WallpaperUtils {
    private WallpaperHelper() {
    }

    /** The largest middle part of the bitmap with the size's proportions, scaled to the size. */
    public static Bitmap cropBitmap(Bitmap bitmap, PointF size) {
        return cropToFit(bitmap, size);
    }
}
