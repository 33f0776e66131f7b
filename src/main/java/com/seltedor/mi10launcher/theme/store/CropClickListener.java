/*
 * Click handler that opens the cropper for the wallpaper on the pager's current page. Outside
 * single-item mode it builds a new PreviewHolder from the activity's file list and marks it
 * loaded. In single-item mode it reads the holder from the current page view's tag. The cropper
 * starts with request code 1 and a file URI for the holder's path, and only when a holder exists
 * and is marked loaded.
 */
package com.seltedor.mi10launcher.theme.store;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

final class CropClickListener implements View.OnClickListener {

    final WallpaperViewPagerActivity activity;
    PreviewHolder itemInfo;

    CropClickListener(WallpaperViewPagerActivity activity) {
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

        if(this.itemInfo != null) {
            if(this.itemInfo.loaded) {
                Intent intent = new Intent(this.activity, WallpaperCropperActivity.class);
                intent.setData(Uri.fromFile(new File(this.itemInfo.path)));
                this.activity.startActivityForResult(intent, 1);
            }
        }
    }
}
