/*
 * Click handler that tells the pager adapter its data changed, so the view pager asks the adapter
 * for its pages again and redraws them.
 */
package com.seltedor.mi10launcher.theme.store;

import android.view.View;

final class NotifyDataClickListener implements View.OnClickListener {

    final WallpaperViewPagerActivity activity;
    final WallpaperPagerAdapter adapter;

    NotifyDataClickListener(WallpaperViewPagerActivity activity, WallpaperPagerAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    public final void onClick(View view) {
        this.adapter.notifyDataSetChanged();
    }
}
