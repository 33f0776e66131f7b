/*
 * On click, passes the activity's held bitmap to the crop view again through setSourceBitmap.
 */
package com.seltedor.mi10launcher.theme.store;

import android.view.View;

final class WallpaperCropClickListener implements View.OnClickListener {

    final WallpaperCropperActivity mOwner;

    WallpaperCropClickListener(WallpaperCropperActivity wallpaperCropperActivity) {
        mOwner = wallpaperCropperActivity;
    }

    @Override
    public final void onClick(View view) {
        mOwner.cropImageView.setSourceBitmap(mOwner.bitmap);
    }

}
