/*
 * On click, closes the cropper activity without setting a wallpaper or a result here.
 */
package com.seltedor.mi10launcher.theme.store;

import android.view.View;

final class WallpaperCancelClickListener implements View.OnClickListener {

    final WallpaperCropperActivity mOwner;

    WallpaperCancelClickListener(WallpaperCropperActivity wallpaperCropperActivity) {
        mOwner = wallpaperCropperActivity;
    }

    @Override
    public final void onClick(View view) {
        mOwner.finish();
    }

}
