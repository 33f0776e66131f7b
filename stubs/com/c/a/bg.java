// Stand-in for the image loader's bitmap target (obfuscated copy of Picasso 2.x): a Picasso Target
// whose only own method gets the loaded bitmap.
package com.c.a;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public interface bg extends Target {
    /** The bitmap has loaded. */
    void a(Bitmap bitmap);

    @Override
    default void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        a(bitmap);
    }

    @Override
    default void onBitmapFailed(Drawable errorDrawable) {
    }

    @Override
    default void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
