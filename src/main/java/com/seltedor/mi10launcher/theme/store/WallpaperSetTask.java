/*
 * Sets the device wallpaper off the main thread from an image file: decode a sampled bitmap, crop
 * it to the screen size, apply it, then store that size. When it finishes, the view's progress
 * dialog is dismissed.
 */
package com.seltedor.mi10launcher.theme.store;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.view.WindowManager;

import com.seltedor.mi10launcher.util.BitmapUtils;
import com.seltedor.mi10launcher.util.WallpaperUtils;

final class WallpaperSetTask extends AsyncTask {
	final ThemeInstalledView view;

	WallpaperSetTask(ThemeInstalledView view) {
		this.view = view;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// Callers must pass a String array whose first element is the image path. When one
		// String[] is passed to execute, it arrives as params, so the cast succeeds.
		String[] paths = (String[]) params;
		Bitmap bitmap = BitmapUtils.decodeSampledFile(paths[0]);
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(this.view.context);
		PointF screenSize = WallpaperUtils.getScreenSize((WindowManager) this.view.context.getSystemService(Context.WINDOW_SERVICE));
		Bitmap cropped = WallpaperUtils.cropToFit(bitmap, screenSize);
		WallpaperUtils.setWallpaper(wallpaperManager, cropped, screenSize);
		WallpaperUtils.saveWallpaperSize(this.view.context, screenSize);
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		// onPostExecute runs on the UI thread, so it can touch the view's dialog directly.
		this.view.dismissProgress();
		super.onPostExecute(result);
	}
}
