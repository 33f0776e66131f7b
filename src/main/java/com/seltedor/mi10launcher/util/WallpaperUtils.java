package com.seltedor.mi10launcher.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import java.io.IOException;

/**
 * Setting a picture as the wallpaper at the screen's size.
 */
public final class WallpaperUtils {
    private WallpaperUtils() {
    }

    /** The screen's full size in pixels. */
    public static PointF getScreenSize(WindowManager windowManager) {
        Point size = new Point();
        // getRealSize includes the system bars, unlike getSize.
        windowManager.getDefaultDisplay().getRealSize(size);
        return new PointF(size.x, size.y);
    }

    /** The largest middle part of the bitmap with the size's proportions, scaled to the size. */
    public static Bitmap cropToFit(Bitmap bitmap, PointF size) {
        // The larger ratio makes the scaled part cover both axes. A 1000x1000 bitmap for 1080x1920
        // gives scale 1.92, so the middle part is 563x1000 taken from x 218.
        float scale = Math.max(size.x / bitmap.getWidth(), size.y / bitmap.getHeight());
        // min keeps rounding from reaching one pixel past the bitmap.
        int width = Math.min(bitmap.getWidth(), Math.round(size.x / scale));
        int height = Math.min(bitmap.getHeight(), Math.round(size.y / scale));
        Bitmap middle = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
                (bitmap.getHeight() - height) / 2, width, height);
        // The casts drop fractions, so the result is exactly the whole-pixel size.
        return Bitmap.createScaledBitmap(middle, (int) size.x, (int) size.y, true);
    }

    /** Sets the bitmap as the wallpaper, asking for the given size; false when that fails. */
    public static boolean setWallpaper(Context context, Bitmap bitmap, PointF size) {
        return setWallpaper(WallpaperManager.getInstance(context), bitmap, size);
    }

    /** Sets the bitmap as the wallpaper, asking for the given size; false when that fails. */
    public static boolean setWallpaper(WallpaperManager manager, Bitmap bitmap, PointF size) {
        // This only suggests a size. The bitmap is set as it is given.
        manager.suggestDesiredDimensions((int) size.x, (int) size.y);
        try {
            manager.setBitmap(bitmap);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Keeps the size the wallpaper was set at. */
    public static void saveWallpaperSize(Context context, PointF size) {
        // The size is stored as whole pixels under two keys. apply writes in the background.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("wallpaper_width", (int) size.x)
                .putInt("wallpaper_height", (int) size.y).apply();
    }
}
