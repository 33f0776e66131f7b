// Stand-in for the app-pick library's Batmobi ad loader: every load ends in the error callback.
package com.lib.pick.ads;

import android.content.Context;

import com.batmobi.AdError;
import com.batmobi.IAdListener;

public final class PickAdLoader {
    private PickAdLoader() {
    }

    public static void loadAds(Context context, String placementId, IAdListener listener) {
        listener.onAdError(new AdError());
    }
}
