// Stand-in for the app-pick library's helper for channel ids and ad clicks: no channel, and no
// click is tracked.
package com.lib.pick.ads;

import android.app.Activity;
import android.content.Context;

public final class PickHelper {
    private PickHelper() {
    }

    /** The distribution channel of the ads: none configured. */
    public static String getChannelId(Context context) {
        return "";
    }

    public static void onAdClick(Activity activity, String adUrl, String placementId, String event,
            String channelId, String pickId) {
    }
}
