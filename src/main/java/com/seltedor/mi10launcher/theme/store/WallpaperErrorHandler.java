/*
 * Reports a failed wallpaper apply on the UI. On message 1001, sent by WallpaperApplyTask, it
 * hides the progress view and shows a short error toast; every message then goes on to the base
 * Handler. Its no-argument constructor ties it to the looper of the thread that creates it.
 */
package com.seltedor.mi10launcher.theme.store;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.seltedor.mi10launcher.R;

final class WallpaperErrorHandler extends Handler {

    final WallpaperCropperActivity mOwner;

    WallpaperErrorHandler(WallpaperCropperActivity wallpaperCropperActivity) {
        mOwner = wallpaperCropperActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // 1001 reports that setting the wallpaper failed.
        if (msg.what == 1001) {
            mOwner.findViewById(R.id.watting).setVisibility(View.INVISIBLE);
            Toast.makeText(
                    mOwner.getApplicationContext(),
                    R.string.error_set_wallpaper_fail,
                    Toast.LENGTH_SHORT).show();
        }
        super.handleMessage(msg);
    }

}
