package com.seltedor.mi10launcher.theme.store;

final class LocalWallpaperRefresher implements Runnable {

    final WallpaperLocalView localView;

    LocalWallpaperRefresher(WallpaperLocalView view) {
        this.localView = view;
    }

    /**
     * Finds the theme packs first, then copies their wallpapers into the local store.
     */
    public final void run() {
        WallpaperLocalView.loadLocalThemes(this.localView);
        WallpaperLocalView.applyThemeWallpapers(this.localView);
    }
}
