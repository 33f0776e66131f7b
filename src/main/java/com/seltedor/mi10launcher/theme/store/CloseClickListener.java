/*
 * Click handler that closes the wallpaper pager screen by finishing the activity it was built
 * with, setting no result of its own.
 */
package com.seltedor.mi10launcher.theme.store;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

    final WallpaperViewPagerActivity activity;

    CloseClickListener(WallpaperViewPagerActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.finish();
    }
}
