package com.seltedor.mi10launcher.photoview;

import android.content.Context;
import android.widget.ImageView;

/**
 * A page of the wallpaper viewer: the whole picture, fitted to the page.
 */
public class PhotoView extends ImageView {
    public PhotoView(Context context) {
        super(context);
        // FIT_CENTER keeps the aspect ratio, so the whole picture shows and spare space along one
        // axis stays empty.
        setScaleType(ScaleType.FIT_CENTER);
    }
}
