package com.seltedor.mi10launcher.theme.store;

import com.c.a.m;

/**
 * Load callbacks for the single-item preview; a() reports a network error and b() handles success.
 */
final class PreviewLoadListener implements m {
	final WallpaperPagerAdapter adapter;
	final boolean existsInLocal;
	final String fullPath;
	final PreviewHolder holder;

	PreviewLoadListener(WallpaperPagerAdapter adapter, boolean existsInLocal, String fullPath, PreviewHolder holder) {
		this.adapter = adapter;
		this.existsInLocal = existsInLocal;
		this.fullPath = fullPath;
		this.holder = holder;
	}

	@Override
	public final void a() {
		this.adapter.activity.showNetworkError();
	}

	@Override
	public final void b() {
		// A remote image that loaded is saved to fullPath, and the holder is handed to the save
		// task to be updated.
		if(!this.existsInLocal) {
			SaveWallpaperTask saveTask = new SaveWallpaperTask(this.adapter.activity);
			saveTask.setPath(this.adapter.activity.wallpaperItem.uri);
			saveTask.execute(new String[]{this.fullPath});
			saveTask.setItemInfo(this.holder);
		} else {
			this.holder.loaded = true;
			this.adapter.activity.showWaiting(false);
		}
	}
}
