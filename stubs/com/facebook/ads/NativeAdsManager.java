// Stand-in for the Facebook Audience Network native-ads manager: no ad ever loads, a load ends in
// the listener's error callback with "No fill".
package com.facebook.ads;

import android.content.Context;

import java.util.EnumSet;

public class NativeAdsManager {
    private Listener listener;

    /** placementId and adCount are what the real manager would request. */
    public NativeAdsManager(Context context, String placementId, int adCount) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAds() {
        loadAds(NativeAd.MediaCacheFlag.ALL);
    }

    /** Answers at once with the error callback. */
    public void loadAds(EnumSet<NativeAd.MediaCacheFlag> cacheFlags) {
        // A listener set later hears nothing; the real load answers asynchronously.
        if (listener != null) {
            listener.onAdError(new AdError("No fill"));
        }
    }

    /** Always 0. */
    public int getUniqueNativeAdCount() {
        return 0;
    }

    /** None. */
    public NativeAd nextNativeAd() {
        return null;
    }

    /** The manager's load callbacks. */
    public interface Listener {
        /** The ads have loaded (never called by the stand-in). */
        void onAdsLoaded();

        void onAdError(AdError error);
    }
}
