// Stand-in for the charging ad SDK's offer service (offer lists, tracking links, click reports):
// there is no offer server, so no offer is ever available and nothing is reported.
package com.charging.model;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONException;

public final class MobiOfferService {
    private MobiOfferService() {
    }

    /** The current offers: none. The real service parses them from JSON. */
    public static ArrayList<OfferModel> loadOffers(Context context) throws JSONException {
        return new ArrayList<OfferModel>();
    }

    /** The tracked click address of a "yeah" offer (type 6): the stand-in adds no tracking. */
    public static String buildTrackingUrl(Context context, String clickUrl, String tag) {
        return clickUrl;
    }

    /** The tracked click address of any other offer: the stand-in adds no tracking. */
    public static String buildMobiTrackingUrl(Context context, String clickUrl, String tag) {
        return clickUrl;
    }

    /** Opens an offer's address; offers never exist, so nothing is opened. */
    public static void openUrl(Context context, String url) {
    }

    public static void reportClick(Context context, int offerId, String label) {
    }
}
