package com.seltedor.mi10launcher.theme.store;

final class LocalWallpaperRefresher implements Runnable {

    final WallpaperLocalView localView;

    LocalWallpaperRefresher(WallpaperLocalView view) {
        this.localView = view;
    }

    /**
     * Reloads the list first, so the placeholder state reflects the fresh data.
     */
    public final void run() {
        WallpaperLocalView.loadLocalThemes(this.localView);
        WallpaperLocalView.applyThemeWallpapers(this.localView);
    }
}
