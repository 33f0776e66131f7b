/*
 * Crops and applies the wallpaper chosen in WallpaperCropperActivity, reaching the activity
 * through the click listener that started it. The checked crop type decides the size suggested to
 * WallpaperManager and saved through WallpaperUtils. The cropped bitmap is then scaled, set as the
 * wallpaper and copied to storage, and the activity finishes with RESULT_OK. Any exception along
 * the way sends message 1001, which WallpaperErrorHandler turns into a toast.
 */
package com.seltedor.mi10launcher.theme.store;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;

import com.seltedor.mi10launcher.R;
import com.seltedor.mi10launcher.util.WallpaperUtils;


final class WallpaperApplyTask implements Runnable {

    final WallpaperApplyClickListener mOwner;

    WallpaperApplyTask(WallpaperApplyClickListener wallpaperApplyClickListener) {
        mOwner = wallpaperApplyClickListener;
    }

    @Override
    public final void run() {
        try {
            // Runs on a worker thread. Errors are reported to the UI through the activity's
            // handler.
            Bitmap bitmap = mOwner.mOwner.cropImageView.getCroppedBitmap();
            // Static keeps the screen size and scroll doubles the width, so 1080x1920 becomes
            // 2160x1920. Any other id leaves the suggested and saved size unchanged.
            switch (mOwner.mOwner.cropTypeGroup.getCheckedRadioButtonId()) {
                case R.id.static_type:
                    mOwner.mOwner.wallpaperManager
                            .suggestDesiredDimensions(DeviceInfo.widthPixels,
                                    DeviceInfo.heightPixels);
                    WallpaperUtils.saveWallpaperSize(
                            mOwner.mOwner.getApplicationContext(),
                            new PointF(DeviceInfo.widthPixels,
                                    DeviceInfo.heightPixels));
                    break;
                case R.id.scroll_type:
                    mOwner.mOwner.wallpaperManager
                            .suggestDesiredDimensions(
                                    2 * DeviceInfo.widthPixels,
                                    DeviceInfo.heightPixels);
                    WallpaperUtils.saveWallpaperSize(
                            mOwner.mOwner.getApplicationContext(),
                            new PointF(2 * DeviceInfo.widthPixels,
                                    DeviceInfo.heightPixels));
                    break;
                default:
                    break;
            }
            Bitmap result = WallpaperCropperActivity.scaleBitmap(bitmap);
            mOwner.mOwner.wallpaperManager.setBitmap(result);
            WallpaperCropperActivity.copyImageToStorage(mOwner.mOwner, mOwner.mOwner.imageUri,
                    false);
            Intent intent = new Intent();
            intent.putExtra("order", "finish");
            // The result intent carries order=finish for the activity that started the cropper,
            // and is set before finish so that it is delivered.
            mOwner.mOwner.setResult(Activity.RESULT_OK,
                    intent);
            mOwner.mOwner.finish();
        } catch (Exception e) {
            if (mOwner.mOwner.errorHandler != null) {
                // 1001 reports that setting the wallpaper failed.
                mOwner.mOwner.errorHandler.sendEmptyMessage(1001);
            }
        }
    }

}
