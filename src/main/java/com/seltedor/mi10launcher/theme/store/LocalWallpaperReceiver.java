/*
 * Runs after a wallpaper install broadcast. It reloads the local wallpaper list and refreshes the
 * grid. It then unregisters the view's install receiver and has the view clear its reference to
 * it, so the broadcast is handled only once.
 */
package com.seltedor.mi10launcher.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.seltedor.mi10launcher.theme.store.data.WallpaperRepository;

final class LocalWallpaperReceiver extends BroadcastReceiver {

    final WallpaperLocalView localView;

    LocalWallpaperReceiver(WallpaperLocalView view) {
        this.localView = view;
    }

    public final void onReceive(Context context, Intent intent) {
        this.localView.wallpapers = WallpaperRepository.getLocalWallpapers();
        this.localView.adapter.notifyDataSetChanged();
        this.localView.activity.unregisterReceiver(this.localView.installReceiver);
        WallpaperLocalView.clearInstallReceiver(this.localView);
    }
}
