/*
 * Mixes ad entries into the owning ThemeOnlineView's themes list when the Bat native ad request
 * ends, then refreshes its adapter. On success, Bat ads come first, followed by Mobi offers when
 * ChargingVersionService allows them. On failure, only Mobi offers are used. Both callbacks
 * shuffle the collected entries, interleave them with the themes at odd positions, and add pairs
 * of type-1000 placeholders at positions 10 and 22, which ThemeStoreAdapter draws as Facebook ad
 * cards. The list is changed in place and never cleared here, so each callback adds to whatever it
 * already holds.
 */
package com.seltedor.mi10launcher.theme.store;

import com.batmobi.Ad;
import com.batmobi.AdError;
import com.batmobi.BatNativeAd;
import com.batmobi.IAdListener;
import com.charging.model.MobiOfferService;
import com.charging.model.OfferModel;
import com.charging.stats.EventReporter;
import com.lib.ch.ChargingVersionService;
import com.seltedor.mi10launcher.theme.store.model.AdItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

final class AdLoadListener implements IAdListener {

    /**
     * Owner whose context, themes list, adapter and nativeAd field the result callbacks read or
     * change.
     */
    final ThemeOnlineView mOwner;

    AdLoadListener(ThemeOnlineView themeOnlineView) {
        mOwner = themeOnlineView;
    }

    @Override
    public final void onAdClicked() {
    }

    @Override
    public final void onAdClosed() {
    }

    /**
     * On a failed Bat request, fills the ad slots from Mobi offers alone, capped at one offer per
     * entry already in the list.
     */
    @Override
    public final void onAdError(AdError error) {
        EventReporter.logEvent(mOwner.context,
                "ad_bat_sdk_request_para", "fail");

        ArrayList<AdItem> shuffleList = new ArrayList<AdItem>();
        // Get Ad data from Mobi.
        int splitIdx = Math.max(0, mOwner.themes.size());
        // With no Bat ads to count, splitIdx is simply the current list size, so 8 entries admit
        // up to 8 offers.
        if (ChargingVersionService.isMobiOfferEnabled(mOwner.context)) {
            ArrayList<OfferModel> mobiList;
            try {
                mobiList = MobiOfferService.loadOffers(mOwner.context);
                for (int i = 0; i < splitIdx && i < mobiList.size(); i++) {
                    OfferModel offerModel = mobiList.get(i);
                    AdItem adItem = new AdItem();
                    adItem.setOffer(offerModel);
                    shuffleList.add(adItem);
                }
                if (mobiList.size() > 0) {
                    EventReporter.logEvent(mOwner.context,
                            "ad_yeah_api_refresh_para",
                            "theme");
                }
            } catch (JSONException e) {
                // Offers that cannot be parsed are skipped.
            }
        }
        // Shuffles the first 10 entries among themselves and the rest among themselves, through
        // subList views of the same list. With 13 entries, positions 0-9 and 10-12 are mixed
        // separately, so no entry crosses that boundary.
        Collections.shuffle(shuffleList.subList(0, Math.min(shuffleList.size(), 10)));
        Collections.shuffle(shuffleList.subList(Math.min(shuffleList.size(), 10),
                shuffleList.size()));
        // The list grows by one with each insert, so index 2i+1 places each ad between two themes.
        // With 5 themes and 3 ads, the ads go to 1, 3 and 5 and the size ends at 8; an ad whose
        // index reaches the current size is dropped.
        for (int i = 0; i < shuffleList.size(); i++) {
            int index = 2 * i + 1;
            if (index < mOwner.themes.size()) {
                mOwner.themes.add(index, shuffleList.get(i));
            }
        }
        // Ad type 1000 reserves a slot for a Facebook native ad.
        AdItem adItem = new AdItem();
        adItem.adType = 1000;
        // List.add needs index <= size, so each pair is added only when the list is long enough.
        // The 22 check runs after the first pair has already raised the size by two. The same
        // AdItem object fills all four slots.
        if (mOwner.themes.size() >= 10) {
            mOwner.themes.add(10, adItem);
            mOwner.themes.add(10, adItem);
        }
        if (mOwner.themes.size() >= 22) {
            mOwner.themes.add(22, adItem);
            mOwner.themes.add(22, adItem);
        }

        if (mOwner.adapter != null) {
            mOwner.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears any earlier Bat ad first, so a result that is not a BatNativeAd leaves nativeAd null.
     */
    @Override
    public final void onAdLoadFinish(Object obj) {
        mOwner.nativeAd = null;
        ArrayList<AdItem> shuffleList = new ArrayList<AdItem>();
        EventReporter.logEvent(mOwner.context,
                "ad_bat_sdk_request_para", "succ");

        // Get Ad data from Bat.
        if (obj != null && obj instanceof BatNativeAd) {
            mOwner.nativeAd = (BatNativeAd) obj;

            List<Ad> adList = mOwner.nativeAd.getAds();
            for (int i = 0; i < adList.size(); i++) {
                Ad ad = adList.get(i);
                AdItem adItem = new AdItem();
                adItem.batAd = ad;
                adItem.name = ad.getName();
                adItem.adPackageName = ad.getPackageName();
                adItem.icon = ad.getIcon();
                adItem.campId = ad.getCampId();
                adItem.adType = 1;
                adItem.description = ad.getDescription();
                shuffleList.add(adItem);
            }
            if (adList.size() > 0) {
                EventReporter.logEvent(mOwner.context,
                        "ad_bat_sdk_refresh_para",
                        "theme");
            }
        }
        // Get Ad data from Mobi.
        int splitIdx = Math.max(0, mOwner.themes.size() - shuffleList.size());
        // Offers are capped at the list size minus the Bat ads, so 20 entries and 6 Bat ads leave
        // room for 14 offers.
        if (ChargingVersionService.isMobiOfferEnabled(mOwner.context)) {
            ArrayList<OfferModel> mobiList;
            try {
                mobiList = MobiOfferService.loadOffers(mOwner.context);
                for (int i = 0; i < splitIdx && i < mobiList.size(); i++) {
                    OfferModel offerModel = mobiList.get(i);
                    AdItem adItem = new AdItem();
                    adItem.setOffer(offerModel);
                    shuffleList.add(adItem);
                }
                if (mobiList.size() > 0) {
                    EventReporter.logEvent(mOwner.context,
                            "ad_yeah_api_refresh_para",
                            "theme");
                }
            } catch (JSONException e) {
                // Offers that cannot be parsed are skipped.
            }
        }
        // Same shuffle, interleave and placeholder steps as in onAdError.
        Collections.shuffle(shuffleList.subList(0, Math.min(shuffleList.size(), 10)));
        Collections.shuffle(shuffleList.subList(Math.min(shuffleList.size(), 10),
                shuffleList.size()));
        for (int i = 0; i < shuffleList.size(); i++) {
            int index = 2 * i + 1;
            if (index < mOwner.themes.size()) {
                mOwner.themes.add(index, shuffleList.get(i));
            }
        }
        // Ad type 1000 reserves a slot for a Facebook native ad.
        AdItem adItem = new AdItem();
        adItem.adType = 1000;
        if (mOwner.themes.size() >= 10) {
            mOwner.themes.add(10, adItem);
            mOwner.themes.add(10, adItem);
        }
        if (mOwner.themes.size() >= 22) {
            mOwner.themes.add(22, adItem);
            mOwner.themes.add(22, adItem);
        }

        if (mOwner.adapter != null) {
            mOwner.adapter.notifyDataSetChanged();
        }

    }

    @Override
    public final void onAdShowed() {
    }

}
