// Stand-in for the ad library's shared Facebook native-ad loader: it has never loaded ads.
package com.lib.facebookad;

import android.content.Context;

import com._facebook_.ads.ab;

public final class FacebookAdLoader {
    private static final FacebookAdLoader INSTANCE = new FacebookAdLoader();

    public static FacebookAdLoader getInstance(Context context) {
        return INSTANCE;
    }

    /** The loaded ads manager: none. */
    public ab getAdsManager() {
        return null;
    }
}
