// Stand-in for the Facebook Audience Network native ad (the same type the code also names p, its
// subclass here): never loaded, so it has no text and no images.
package com._facebook_.ads;

import android.view.View;

public class NativeAd {
    public String getAdTitle() {
        return null;
    }

    public String getAdBody() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    /** getAdCallToAction under its obfuscated name. */
    public String h() {
        return getAdCallToAction();
    }

    /** getAdCoverImage. */
    public NativeAdImage e() {
        return null;
    }

    /** The real ad opens on a click of the view; the stand-in only takes the click. */
    public void registerViewForInteraction(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
