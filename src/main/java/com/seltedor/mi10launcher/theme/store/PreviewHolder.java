/*
 * Per-page state for a wallpaper preview: the image path and whether it has loaded.
 */
package com.seltedor.mi10launcher.theme.store;

final class PreviewHolder {
	final WallpaperViewPagerActivity activity;
	public String path;
	public boolean loaded;

	PreviewHolder(WallpaperViewPagerActivity activity) {
		this.activity = activity;
		this.path = null;
		this.loaded = false;
	}
}
