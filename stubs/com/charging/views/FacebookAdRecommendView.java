// Stand-in for the charging ad SDK's large offer card (not the launcher's own
// ad.FacebookAdRecommendView): an empty frame, since offers never exist.
package com.charging.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.charging.model.OfferModel;

public class FacebookAdRecommendView extends FrameLayout {
    public FacebookAdRecommendView(Context context) {
        super(context);
    }

    public FacebookAdRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindOffer(OfferModel offer) {
    }

    /** Padding of the card's content: left, top and right. */
    public void setContentPadding(int left, int top, int right) {
        setPadding(left, top, right, getPaddingBottom());
    }
}
