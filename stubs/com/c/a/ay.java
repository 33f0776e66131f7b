// Stand-in for the image loader's request builder (obfuscated copy of Picasso 2.x): hands on to
// com.squareup.picasso.RequestCreator.
package com.c.a;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.squareup.picasso.RequestCreator;

public final class ay {
    private final RequestCreator request;

    ay(RequestCreator request) {
        this.request = request;
    }

    /** placeholder(resId). */
    public ay a(int placeholderResId) {
        request.placeholder(placeholderResId);
        return this;
    }

    /** placeholder(drawable). */
    public ay a(Drawable placeholder) {
        request.placeholder(placeholder);
        return this;
    }

    /** resize. */
    public ay a(int width, int height) {
        request.resize(width, height);
        return this;
    }

    /** centerCrop. */
    public ay b() {
        request.centerCrop();
        return this;
    }

    /** into(view). */
    public void a(ImageView target) {
        request.into(target);
    }

    /** into(view, callback). */
    public void a(ImageView target, m callback) {
        request.into(target, callback);
    }

    /** into(target): the target gets the bitmap. */
    public void a(bg target) {
        request.into(target);
    }
}
