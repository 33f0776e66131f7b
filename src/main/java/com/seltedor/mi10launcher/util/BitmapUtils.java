package com.seltedor.mi10launcher.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

/**
 * Decoding pictures no larger than they are shown.
 */
public final class BitmapUtils {
    /** Width a theme preview in the store grids is decoded to, at least. */
    private static final int PREVIEW_WIDTH = 240;

    private BitmapUtils() {
    }

    /**
     * Sample size for a theme preview whose bounds are in the options: the largest power of two
     * that keeps it at least PREVIEW_WIDTH wide.
     */
    public static int calculateScale(BitmapFactory.Options options) {
        int scale = 1;
        // Doubling stops before the width drops below PREVIEW_WIDTH. A width of 1000 gives 4 (250
        // wide), since 8 would give 125. When outWidth is 0 or -1 the result is 1.
        while (options.outWidth / (scale * 2) >= PREVIEW_WIDTH) {
            scale *= 2;
        }
        return scale;
    }

    /**
     * Decodes a picture file sampled down to about the screen's size; null when the file is no
     * picture.
     */
    public static Bitmap decodeSampledFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass reads only the bounds into outWidth and outHeight and returns null.
        BitmapFactory.decodeFile(path, options);
        DisplayMetrics screen = Resources.getSystem().getDisplayMetrics();
        int sample = 1;
        // Both sides must stay at least the screen's. On a 1080x1920 screen, a 4320x7680 picture
        // gives 4 (1080x1920), and a file that is no picture leaves outWidth at -1, so the sample
        // stays 1.
        while (options.outWidth / (sample * 2) >= screen.widthPixels
                && options.outHeight / (sample * 2) >= screen.heightPixels) {
            sample *= 2;
        }
        // Reset, or the second decode would again return only the bounds.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
