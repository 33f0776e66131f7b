/*
 * Updates the crop view's target size when the user switches crop type, using the same sizes
 * WallpaperApplyTask later suggests: the screen size for static, and double the width for scroll,
 * so 720x1280 becomes 1440x1280. Other checked ids change nothing.
 */
package com.seltedor.mi10launcher.theme.store;

import android.widget.RadioGroup;

import com.seltedor.mi10launcher.R;

final class WallpaperTypeChangeListener implements RadioGroup.OnCheckedChangeListener {

    final WallpaperCropperActivity mOwner;

    WallpaperTypeChangeListener(WallpaperCropperActivity wallpaperCropperActivity) {
        mOwner = wallpaperCropperActivity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        boolean validDimension = true;
        // DeviceInfo's size is filled lazily; if it is still not positive after
        // initDisplayMetrics, the target size is left as it was.
        if (DeviceInfo.widthPixels <= 0 || DeviceInfo.heightPixels <= 0) {
            DeviceInfo.initDisplayMetrics(mOwner);
            if (DeviceInfo.widthPixels <= 0 || DeviceInfo.heightPixels <= 0) {
                validDimension = false;
            }
        }

        if (validDimension) {
            if (checkedId == R.id.static_type) {
                mOwner.cropImageView.setTargetSize(
                        DeviceInfo.widthPixels,
                        DeviceInfo.heightPixels);
            } else if (checkedId == R.id.scroll_type) {
                mOwner.cropImageView.setTargetSize(
                        DeviceInfo.widthPixels * 2,
                        DeviceInfo.heightPixels);
            }
        }
    }

}
