/*
 * On click, shows the progress view and starts a new thread running WallpaperApplyTask, keeping
 * cropping and setting the wallpaper off the UI thread. Each click starts another thread.
 */
package com.seltedor.mi10launcher.theme.store;

import android.view.View;

import com.seltedor.mi10launcher.R;

final class WallpaperApplyClickListener implements View.OnClickListener {

    final WallpaperCropperActivity mOwner;

    WallpaperApplyClickListener(WallpaperCropperActivity wallpaperCropperActivity) {
        mOwner = wallpaperCropperActivity;
    }

    @Override
    public final void onClick(View view) {
        // Start setting wallpaper.
        mOwner.findViewById(R.id.watting).setVisibility(View.VISIBLE);
        new Thread(new WallpaperApplyTask(this)).start();
    }

}
