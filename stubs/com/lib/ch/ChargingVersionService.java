// Stand-in for the ad SDK's remote configuration (ad switches, placement ids, ad sources): no
// configuration is ever fetched, so every answer is the "not configured" value that the callers
// turn into their built-in defaults.
package com.lib.ch;

import android.content.Context;

public final class ChargingVersionService {
    private ChargingVersionService() {
    }

    /** "-1": no id configured; the ad managers then use their default id. */
    public static String getRecentAdPlacementId(Context context) {
        return "-1";
    }

    /** "-1": no id configured; the ad managers then use their default id. */
    public static String getBoostAdPlacementId(Context context) {
        return "-1";
    }

    /** "0": the ads come from the launcher's own ad managers. */
    public static String getRecentAdSource(Context context) {
        return "0";
    }

    /** "0": the ads come from the launcher's own ad managers. */
    public static String getBoostAdSource(Context context) {
        return "0";
    }

    /** Empty: not configured; the callers fall back to their default. */
    public static String getFbPlacementId(Context context) {
        return "";
    }

    /** Empty: not configured; the callers fall back to their default. */
    public static String getDefaultFbPlacementId(Context context) {
        return "";
    }

    /** Empty: not configured; the callers fall back to their default. */
    public static String getWallpaperAdId(Context context) {
        return "";
    }

    /** Empty: not configured; the callers fall back to their default. */
    public static String getDefaultAdId(Context context) {
        return "";
    }

    /** Host of the app-pick list; empty: not configured. */
    public static String getAppPickHost(Context context) {
        return "";
    }

    /** Ads are switched on; the stand-in ad SDKs never fill them. */
    public static boolean isFacebookAdEnabled(Context context) {
        return true;
    }

    public static boolean isOfferEnabled(Context context) {
        return true;
    }

    public static boolean isMobiOfferEnabled(Context context) {
        return true;
    }

    /** How long loaded ads stay fresh, in minutes. */
    public static int getAdCacheMinutes(Context context) {
        return 30;
    }

    /** How many ads of each source the drawer takes. */
    public static int getDrawerAdCount(Context context) {
        return 3;
    }
}
