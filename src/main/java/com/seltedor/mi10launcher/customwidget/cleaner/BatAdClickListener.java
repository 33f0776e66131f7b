/*
 * Click handler for the native-ad offer view in ClearAdDialogActivity. It reads the OfferModel
 * from the clicked view's tag and forwards clickAd only when both the offer and the activity hold
 * a batAd. It logs the click event either way.
 */
package com.seltedor.mi10launcher.customwidget.cleaner;

import android.view.View;

import com.charging.stats.EventReporter;
import com.charging.model.OfferModel;

final class BatAdClickListener implements View.OnClickListener {
    final ClearAdDialogActivity activity;
    BatAdClickListener(ClearAdDialogActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View paramView){
        OfferModel offer = (OfferModel) paramView.getTag();

        if (offer.batAd != null && this.activity.batAd != null) {
            this.activity.batAd.clickAd(offer.batAd);
        }
        EventReporter.logEvent(this.activity.getApplicationContext(), "ad_bat_sdk_click_para", "boost");
    }
}
