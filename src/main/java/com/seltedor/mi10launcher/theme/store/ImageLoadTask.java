/*
 * Loads one wallpaper preview bitmap in the background for a cell of the store grid.
 * doInBackground passes the first URL string and the adapter's context to the config service's
 * loader. onPostExecute puts the result on the target view. The view is held weakly and can be
 * detached with setTargetView(null), so a collected or reassigned view never receives a stale
 * bitmap.
 */
package com.seltedor.mi10launcher.theme.store;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.seltedor.mi10launcher.theme.store.config.WpaperConfigService;

import java.lang.ref.WeakReference;

public final class ImageLoadTask extends AsyncTask {

    final WallpaperStoreAdapter adapter;
    private WeakReference imageViewRef;

    public ImageLoadTask(WallpaperStoreAdapter adapter)
    {
        super();
      this.adapter = adapter;



    }

    public final void setTargetView(ImageView target){

        if(target == null){
            this.imageViewRef = null;
        }else{
            this.imageViewRef = new WeakReference(target);
        }

    }

    @Override
    protected final Object doInBackground(Object[] params) {
        String[] urls = (String[]) params;
        return WpaperConfigService.loadWallpaperBitmap(this.adapter.context, Uri.parse(urls[0]));
    }

    @Override
    protected final void onPostExecute(Object result) {
        Bitmap bitmap = (Bitmap) result;
        if(this.imageViewRef != null && this.imageViewRef.get() != null){
            ((ImageView)this.imageViewRef.get()).setImageBitmap(bitmap);
        }

    }

}
