/*
 * Click handler that applies the pager's current wallpaper as the device wallpaper. It resolves
 * the PreviewHolder the same way the crop handler does, then starts the preparation on a new
 * thread.
 */
package com.seltedor.mi10launcher.theme.store;

import android.view.View;

final class SetWallpaperClickListener implements View.OnClickListener {

    final WallpaperViewPagerActivity activity;
    PreviewHolder itemInfo;

    SetWallpaperClickListener(WallpaperViewPagerActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        int currentItem = this.activity.viewPager.getCurrentItem();
        if(!this.activity.singleItem) {
            this.itemInfo = new PreviewHolder(this.activity);
            this.itemInfo.loaded = true;
            this.itemInfo.path = (String)this.activity.fileNames.get(currentItem);
        } else {
            this.itemInfo = (PreviewHolder)this.activity.viewPager.getChildAt(currentItem).getTag();
        }

        // The preparation runnable reads itemInfo through this listener, so the field must be set
        // before the thread starts.
        if(this.itemInfo.loaded) {
            this.activity.showWaiting(true);
            (new Thread(new WallpaperPrepareRunnable(this))).start();
        }

    }
}
