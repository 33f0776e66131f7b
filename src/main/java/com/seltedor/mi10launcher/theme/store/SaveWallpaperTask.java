/*
 * Saves a wallpaper in the background through the repository for the pager activity. Callers must
 * set the path and the PreviewHolder before execute and pass at least one string parameter. After
 * the save returns, the main thread marks the holder loaded and hides the waiting indicator.
 */
package com.seltedor.mi10launcher.theme.store;

import android.os.AsyncTask;

import com.seltedor.mi10launcher.theme.store.data.WallpaperRepository;

final class SaveWallpaperTask extends AsyncTask {

    private PreviewHolder itemInfo;
    final WallpaperViewPagerActivity activity;
    private String path;

    SaveWallpaperTask(WallpaperViewPagerActivity activity) {
        this.itemInfo = null;
        this.path = null;
        this.activity = activity;
    }

    public final void setItemInfo(PreviewHolder itemInfo) {
        this.itemInfo = itemInfo;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    protected final Object doInBackground(Object[] params) {
        String[] args = (String[])params;
        WallpaperRepository.saveWallpaper(this.activity, this.path, args[0]);
        return null;
    }

    protected final void onPostExecute(Object result) {
        this.itemInfo.loaded = true;
        this.activity.showWaiting(false);
    }
}
