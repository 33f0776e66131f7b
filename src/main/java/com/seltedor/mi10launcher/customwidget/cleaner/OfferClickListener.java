package com.seltedor.mi10launcher.customwidget.cleaner;

import android.view.View;

import com.charging.model.MobiOfferService;
import com.charging.model.OfferModel;
import com.lib.pick.ads.OfferOpener;
import com.seltedor.mi10launcher.Launcher;

final class OfferClickListener implements View.OnClickListener {
    final ClearAdDialogActivity activity;
    OfferClickListener(ClearAdDialogActivity activity) {
        this.activity = activity;
    }
    public final void onClick(View paramView)
    {
        OfferModel offer = (OfferModel) paramView.getTag();

        if (offer.offerType == 6) {
            String url = MobiOfferService.buildTrackingUrl(this.activity, offer.clickUrl, "ypids7b");
            OfferOpener.open(this.activity, url, offer.offerId + "", "ypids7b", Launcher.adChannel, offer.packageName);
            // clickUrl must be non-null here, since it is dereferenced.
            if ((offer.clickUrl.contains("play.google.com")) || (offer.clickUrl.startsWith("market://"))) {
                MobiOfferService.reportClick(this.activity, offer.offerId, "ypids7b_real_direct_gp");
            } else {
                MobiOfferService.reportClick(this.activity, offer.offerId, "ypids7b_real_need_302");
            }
        } else {
            String url = MobiOfferService.buildMobiTrackingUrl(this.activity, offer.clickUrl, "mpids7b");
            MobiOfferService.openUrl(this.activity.getApplicationContext(), url);
            MobiOfferService.reportClick(this.activity, offer.offerId, "mpids7b");
        }
    }
}
