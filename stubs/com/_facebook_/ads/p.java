// Stand-in for the Facebook Audience Network native ad under its obfuscated name: the same type as
// NativeAd, with the obfuscated members; never loaded.
package com._facebook_.ads;

import android.view.View;

import java.util.List;

public class p extends NativeAd {
    /** isAdLoaded. */
    public boolean c() {
        return false;
    }

    /** getAdIcon. */
    public NativeAdImage d() {
        return null;
    }

    /** getAdTitle. */
    public String f() {
        return getAdTitle();
    }

    /** getAdBody. */
    public String g() {
        return getAdBody();
    }

    /** registerViewForInteraction(adView, clickableViews). */
    public void a(View adView, List<View> clickableViews) {
        for (View view : clickableViews) {
            registerViewForInteraction(view);
        }
    }

    /** setAdListener: the stand-in never calls it. */
    public void a(h listener) {
    }

    /** destroy. */
    public void b() {
    }
}
