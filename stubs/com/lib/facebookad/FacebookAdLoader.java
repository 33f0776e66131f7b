// Stand-in for the ad library's shared Facebook native-ad loader: it has never loaded ads.
package com.lib.facebookad;

import android.content.Context;

import com.facebook.ads.NativeAdsManager;

public final class FacebookAdLoader {
    private static final FacebookAdLoader INSTANCE = new FacebookAdLoader();

    public static FacebookAdLoader getInstance(Context context) {
        return INSTANCE;
    }

    /** The loaded ads manager: none. */
    public NativeAdsManager getAdsManager() {
        return null;
    }
}
