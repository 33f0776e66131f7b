// Stand-in for the image fetcher library: its with(context).load(url).placeholder(id).into(view)
// chain is Picasso's, so it hands on to com.squareup.picasso.Picasso 2.5.2.
package com.image.loader;

import android.content.Context;

import com.squareup.picasso.Picasso;

public final class ImageFetcher {
    private ImageFetcher() {
    }

    public static Picasso with(Context context) {
        return Picasso.with(context);
    }
}
