// Stand-in for the ad library's shared cache of Facebook native ads: it holds none.
package com.lib.facebookad;

import android.content.Context;

import com.facebook.ads.NativeAdsManager;

public final class FacebookAdCache {
    private static final FacebookAdCache INSTANCE = new FacebookAdCache();

    public static FacebookAdCache getInstance(Context context) {
        return INSTANCE;
    }

    /** The cached ads manager: none. */
    public NativeAdsManager getLoadedAds() {
        return null;
    }
}
