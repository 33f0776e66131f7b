// Stand-in for the charging ad SDK's offer (an app advertised by an offer service): plain data.
package com.charging.model;

import com.batmobi.Ad;

public class OfferModel {
    public String title;
    public String summary;
    public String appName;
    public String packageName;
    public String iconUrl;
    public String coverUrl;
    /** The app's store address. */
    public String appUrl;
    public String clickUrl;
    /** The Batmobi ad the offer came from, if any. */
    public Ad batAd;
    public int adType;
    public int offerType;
    public int offerId;
    public int downloadCount;
}
