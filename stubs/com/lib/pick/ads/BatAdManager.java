// Stand-in for the app-pick library's Batmobi ad holder: it holds no ad.
package com.lib.pick.ads;

import android.content.Context;

import com.batmobi.BatNativeAd;
import com.charging.model.OfferModel;

import java.util.ArrayList;

public final class BatAdManager {
    private static final BatAdManager INSTANCE = new BatAdManager();

    public static BatAdManager getInstance(Context context) {
        return INSTANCE;
    }

    /** The loaded ad: none. */
    public BatNativeAd getNativeAd() {
        return null;
    }

    /** The ad's offers: the stand-in SDK's ads have none. */
    public static ArrayList<OfferModel> toOffers(BatNativeAd ad) {
        return new ArrayList<OfferModel>();
    }
}
