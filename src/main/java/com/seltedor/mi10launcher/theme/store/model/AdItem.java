package com.seltedor.mi10launcher.theme.store.model;

import com.batmobi.Ad;
import com.charging.model.OfferModel;
import com.facebook.ads.NativeAd;
import com.seltedor.mi10launcher.R;

/**
 * An ad mixed into the online theme grid: a Batmobi ad (adType 1), an offer (its offer type, 6 for
 * the "yeah" offers) or a Facebook slot (adType 1000).
 */
public class AdItem extends ThemeItem {
    public int adType;
    public Ad batAd;
    public String description;
    /** Address of the ad's icon. */
    public String icon;
    public String adPackageName;
    public String campId;
    public NativeAd fbAd;
    public String clickUrl;
    /** The offer id as text. */
    public String placementId;
    public String pickId;
    /** Colour resource behind the ad's icon. */
    public int backgroundColor = R.color.theme_ad_background_color;

    /** Takes an offer's ad data. */
    public void setOffer(OfferModel offer) {
        // The offer's own ad type is copied as it is, so an offer keeps its offer type rather than
        // 1 or 1000.
        adType = offer.adType;
        batAd = offer.batAd;
        // The offer's title goes into the name field inherited from ThemeItem.
        name = offer.title;
        description = offer.summary;
        icon = offer.iconUrl;
        adPackageName = offer.packageName;
        clickUrl = offer.clickUrl;
        // String.valueOf turns the numeric offer id into its decimal text, so an id of 42 is
        // stored as "42".
        placementId = String.valueOf(offer.offerId);
    }
}
