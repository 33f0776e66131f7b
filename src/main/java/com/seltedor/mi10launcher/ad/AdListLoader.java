/*
 * Builds the drawer's ad entries by merging offers from two sources: a BatAdLoader list and, when
 * ChargingVersionService enables it, a MobiOfferService list. Each source is capped at the
 * configured per-source count, and the pooled list is shuffled. At most the first two offers
 * become AdAppInfo entries, each with its icon loaded through Picasso and a badge type picked from
 * the offer.
 */
package com.seltedor.mi10launcher.ad;

import android.content.Context;
import android.text.TextUtils;

import com.charging.model.MobiOfferService;
import com.charging.model.OfferModel;
import com.charging.stats.EventReporter;
import com.lib.ch.ChargingVersionService;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;

public class AdListLoader {
	
	private static final String TAG = AdListLoader.class.getName();
	
	public static ArrayList newAdList () {
		return new ArrayList();
	}
	
	public static ArrayList buildDrawerAds(final Context context) {
		ArrayList<AdAppInfo> appAds = newAdList();

		ArrayList<OfferModel> batAds = null;
        com.lib.pick.data.BatAdLoader loader = com.lib.pick.data.BatAdLoader.getInstance(context);
        loader.loadAds(true);
        batAds = com.lib.pick.data.BatAdLoader.toOfferList(com.lib.pick.data.BatAdLoader.getInstance(context).loadAds(false));
        
        // Starts empty, so a disabled source or a JSONException from loadOffers leaves zero offers
        // from this source rather than null.
        ArrayList<OfferModel> yeahAds = newAdList();
        if (ChargingVersionService.isMobiOfferEnabled(context)) {
            try {
                yeahAds = MobiOfferService.loadOffers(context);
            } catch (JSONException e) {
            }
        }
        
        if (batAds.size() > 0) {
            EventReporter.logEvent(context, "ad_bat_sdk_refresh_para", "recent");
        }
        if (yeahAds.size() > 0) {
            EventReporter.logEvent(context, "ad_yeah_api_refresh_para", "recent");
        }
        
        ArrayList<Object> allAds = newAdList();
        final int perSourceCount = ChargingVersionService.getDrawerAdCount(context);
        // subList needs an end no larger than size, hence the min. For example, with a count of 3,
        // five bat offers and one yeah offer, allAds gets 3 + 1 = 4 items.
        allAds.addAll(batAds.subList(0, Math.min(perSourceCount, batAds.size())));
        allAds.addAll(yeahAds.subList(0, Math.min(perSourceCount, yeahAds.size())));
        // shuffle to mix two different api data
        Collections.shuffle(allAds);
        
        // Only the first two shuffled offers are used, so in the example above two of the four are
        // picked, and fewer entries result when the pool holds fewer than two.
        for (int i = 0; i < 2 && i < allAds.size(); i++) {
            OfferModel offer = (OfferModel) allAds.get(i);
            AdAppInfo symInfo = new AdAppInfo();
            // An offer with no icon URL is still added as an entry, just without an icon load.
            if (TextUtils.isEmpty(offer.iconUrl)) {
            	com.stats.agent.StatsAgent.reportError(context, "Drawer Bat iconUrl == null");
            } else {
            	Picasso.with(context).load(offer.iconUrl).into(symInfo);
            }
            
            symInfo.title = offer.title;
            symInfo.batAd = offer.batAd;
            // badge type: 103 for batmobi ads, otherwise chosen by the offer type
            if (symInfo.batAd != null) {
            	symInfo.iconBadgeType = 103;
            } else if (offer.adType == 6) {
                symInfo.iconBadgeType = 104;
            } else {
            	symInfo.iconBadgeType = 105;
            }
            symInfo.appName = offer.appName;
            symInfo.appUrl = offer.appUrl;
            symInfo.appSummary = offer.summary;
            // Concatenation turns the count into its string form.
            symInfo.downloadCount = offer.downloadCount + "";
            appAds.add(symInfo);
        }
        
		return appAds;
	}
	
}
