/*
 * Does the background work of setting a wallpaper from the pager. It decodes the chosen file,
 * crops it to the screen, applies it, stores the screen size and copies the image into storage.
 * Decoding first tries the sampled decoder, and if that throws, falls back to a bounds-then-sample
 * decode. A failed decode or apply skips the remaining steps silently. In every case the activity
 * then returns RESULT_OK with order=finish and closes.
 */
package com.seltedor.mi10launcher.theme.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.net.Uri;
import android.view.WindowManager;

import com.seltedor.mi10launcher.util.BitmapUtils;
import com.seltedor.mi10launcher.util.WallpaperUtils;

import java.io.File;

final class WallpaperPrepareRunnable implements Runnable {

    final SetWallpaperClickListener listener;

    WallpaperPrepareRunnable(SetWallpaperClickListener listener) {
        this.listener = listener;
    }

    public final void run() {
            Bitmap bitmap;
            try {
                bitmap = BitmapUtils.decodeSampledFile(this.listener.itemInfo.path);
            } catch (Exception e) {
                // Fall back to a plain decode scaled down to the screen size
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(this.listener.itemInfo.path, options);
                    int outWidth = options.outWidth;
                    int outHeight = options.outHeight;
                    int sampleSize = 1;
                    if(outWidth > DeviceInfo.widthPixels || outHeight > DeviceInfo.heightPixels) {
                        // This uses the same integer rule as the download task. A 4000x3000 image
                        // against a 1080x1920 screen gives max(3, 1) = 3.
                        sampleSize = Math.max(outWidth / DeviceInfo.widthPixels, outHeight / DeviceInfo.heightPixels);
                    }

                    options.inSampleSize = sampleSize;
                    options.inJustDecodeBounds = false;
                    bitmap = BitmapFactory.decodeFile(this.listener.itemInfo.path, options);
                } catch (OutOfMemoryError oom) {
                    bitmap = null;
                } catch (Exception ex) {
                    bitmap = null;
                }
            }

            if(bitmap != null) {
                try {
                    WindowManager windowManager = (WindowManager)this.listener.activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                    PointF screenSize = WallpaperUtils.getScreenSize(windowManager);
                    // Cropping uses the screen size read from the window manager, and the same
                    // size goes to setWallpaper and is then saved.
                    Bitmap cropped = WallpaperUtils.cropToFit(bitmap, screenSize);
                    WallpaperUtils.setWallpaper(this.listener.activity, cropped, screenSize);
                    WallpaperUtils.saveWallpaperSize(this.listener.activity.getApplicationContext(), screenSize);
                    // The copy runs only after the wallpaper is set. An exception at any step here
                    // skips the rest, but the activity still closes.
                    WallpaperCropperActivity.copyImageToStorage(this.listener.activity, Uri.fromFile(new File(this.listener.itemInfo.path)), false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        Intent intent = new Intent();
        intent.putExtra("order", "finish");
        this.listener.activity.setResult(Activity.RESULT_OK, intent);
        this.listener.activity.finish();
    }
}
