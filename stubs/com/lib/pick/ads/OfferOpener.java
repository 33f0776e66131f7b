// Stand-in for the app-pick library's offer opener: offers never exist, so there is nothing to open.
package com.lib.pick.ads;

import android.content.Context;

public final class OfferOpener {
    private OfferOpener() {
    }

    public static void open(Context context, String url, String offerId, String tag, String channel,
            String packageName) {
    }
}
