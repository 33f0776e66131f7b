// Stand-in for the image loader's entry class (obfuscated copy of Picasso 2.x): hands on to
// com.squareup.picasso.Picasso 2.5.2.
package com.c.a;

import android.content.Context;
import android.net.Uri;

import com.squareup.picasso.Picasso;

public final class aj {
    private final Picasso picasso;

    private aj(Picasso picasso) {
        this.picasso = picasso;
    }

    /** Picasso.with. */
    public static aj a(Context context) {
        return new aj(Picasso.with(context));
    }

    /** load(path). */
    public ay a(String path) {
        return new ay(picasso.load(path));
    }

    /** load(uri). */
    public ay a(Uri uri) {
        return new ay(picasso.load(uri));
    }
}
