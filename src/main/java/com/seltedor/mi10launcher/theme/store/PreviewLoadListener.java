/*
 * Works together with WallpaperPagerAdapter, which passes whether the full image already exists on
 * disk. That flag decides whether a successful load is saved to disk or only marks the page as
 * finished.
 */
package com.seltedor.mi10launcher.theme.store;

import com.squareup.picasso.Callback;

/**
 * Load callbacks for the single-item preview; onError reports a network error and onSuccess handles success.
 */
final class PreviewLoadListener implements Callback {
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
	public final void onError() {
		this.adapter.activity.showNetworkError();
	}

	@Override
	public final void onSuccess() {
		// An image that came over the network is written to fullPath by SaveWallpaperTask. The
		// holder is passed along so the task can update this page's state.
		if(!this.existsInLocal) {
			SaveWallpaperTask saveTask = new SaveWallpaperTask(this.adapter.activity);
			saveTask.setPath(this.adapter.activity.wallpaperItem.uri);
			saveTask.execute(new String[]{this.fullPath});
			saveTask.setItemInfo(this.holder);
		} else {
			// The file was already local, so nothing is saved: the page is marked loaded and the
			// waiting indicator is hidden.
			this.holder.loaded = true;
			this.adapter.activity.showWaiting(false);
		}
	}
}
