// Stand-in for the image loader's load callback (obfuscated copy of Picasso 2.x): a Picasso
// Callback under the obfuscated names.
package com.c.a;

import com.squareup.picasso.Callback;

public interface m extends Callback {
    /** onError. */
    void a();

    /** onSuccess. */
    void b();

    @Override
    default void onSuccess() {
        b();
    }

    @Override
    default void onError() {
        a();
    }
}
