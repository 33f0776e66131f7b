/*
 * Long-press handler for the local wallpaper grid. Any cell except id 0, the choose cell, opens a
 * confirmation dialog whose positive button deletes that cell's wallpaper. It always returns true,
 * so the long press is consumed.
 */
package com.seltedor.mi10launcher.theme.store;

import android.view.View;
import android.widget.AdapterView;

import com.afollestad.materialdialogs.MaterialDialog;

final class LocalItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final WallpaperLocalView localView;

    LocalItemLongClickListener(WallpaperLocalView view) {
        this.localView = view;
    }

    public final boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
        if(id != 0L) {
            (new MaterialDialog.Builder(this.localView.activity)).title("deletewallpaper").b().positiveText("delete").callback(new DeleteConfirmCallback(this, itemView)).show();
        }

        return true;
    }
}
