// Stand-in for the Batmobi ad SDK's native ad batch: holds no ads.
package com.batmobi;

import java.util.ArrayList;
import java.util.List;

public class BatNativeAd {
    public List<Ad> getAds() {
        return new ArrayList<Ad>();
    }

    /** The real SDK opens the ad's offer; the stand-in has none to open. */
    public void clickAd(Ad ad) {
    }
}
