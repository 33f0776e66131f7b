/*
 * Tap handler for the local wallpaper grid. With the local adapter, item ids equal positions, so
 * any other id is a wallpaper cell. Such a cell opens the pager preview, passing the base name
 * from the cell's tag as the fileName extra, with request code 1.
 */
package com.seltedor.mi10launcher.theme.store;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class LocalItemClickListener implements AdapterView.OnItemClickListener {

    final WallpaperLocalView localView;

    LocalItemClickListener(WallpaperLocalView view) {
        this.localView = view;
    }

    public final void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // The first item opens the picker
        if(id == 0L) {
            WallpaperLocalView.pickImages(this.localView);
        } else {
            Intent intent = new Intent(this.localView.activity, WallpaperViewPagerActivity.class);
            intent.putExtra("fileName", (String)itemView.getTag());
            this.localView.activity.startActivityForResult(intent, 1);
        }

    }
}
