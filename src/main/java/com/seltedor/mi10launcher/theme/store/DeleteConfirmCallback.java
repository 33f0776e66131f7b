/*
 * Positive-button handler of the confirmation dialog for deleting a local wallpaper. It reads the
 * base name kept in the grid cell's tag and deletes both the .jpg and the .png file with that
 * name. It then reloads the local wallpaper list and tells the grid adapter to redraw.
 */
package com.seltedor.mi10launcher.theme.store;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import com.seltedor.mi10launcher.theme.store.data.WallpaperRepository;

final class DeleteConfirmCallback extends MaterialDialog.ButtonCallback {

    final LocalItemLongClickListener listener;
    final View itemView;

    DeleteConfirmCallback(LocalItemLongClickListener listener, View itemView) {
        this.listener = listener;
        this.itemView = itemView;
    }

    @Override
    public final void onPositive(MaterialDialog dialog) {
        String name = this.itemView.getTag().toString();
        WallpaperRepository.deleteJpgFile(name + ".jpg");
        WallpaperRepository.deletePngFile(name + ".png");
        this.listener.localView.wallpapers = WallpaperRepository.getLocalWallpapers();
        this.listener.localView.adapter.notifyDataSetChanged();
    }
}
