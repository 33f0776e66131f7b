// Stand-in for the Facebook Audience Network native-ads manager (obfuscated name; NativeAdsManager):
// no ad ever loads, a load ends in the listener's error callback with "No fill".
package com._facebook_.ads;

import android.content.Context;

import java.util.EnumSet;

public class ab {
    private ae listener;

    /** placementId and adCount are what the real manager would request. */
    public ab(Context context, String placementId, int adCount) {
    }

    /** setListener. */
    public void a(ae listener) {
        this.listener = listener;
    }

    /** loadAds. */
    public void a() {
        a(t.e);
    }

    /** loadAds(cache flags): answers at once with the error callback. */
    public void a(EnumSet<t> cacheFlags) {
        if (listener != null) {
            listener.a(new g("No fill"));
        }
    }

    /** getUniqueNativeAdCount: always 0. */
    public int b() {
        return 0;
    }

    /** nextNativeAd: none. */
    public p c() {
        return null;
    }
}
