// Stand-in for the app-pick library's Batmobi ad loader for lists: it loads no ad.
package com.lib.pick.data;

import android.content.Context;

import com.batmobi.BatNativeAd;
import com.charging.model.OfferModel;

import java.util.ArrayList;

public final class BatAdLoader {
    private static final BatAdLoader INSTANCE = new BatAdLoader();

    public static BatAdLoader getInstance(Context context) {
        return INSTANCE;
    }

    /** The loaded ad (refresh: start a new load): none. */
    public BatNativeAd loadAds(boolean refresh) {
        return null;
    }

    /** The ad's offers, never null: the stand-in SDK's ads have none. */
    public static ArrayList<OfferModel> toOfferList(BatNativeAd ad) {
        return new ArrayList<OfferModel>();
    }
}
