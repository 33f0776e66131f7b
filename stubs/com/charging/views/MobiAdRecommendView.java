// Stand-in for the charging ad SDK's compact offer card: an empty frame, since offers never exist.
package com.charging.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.charging.model.OfferModel;

public class MobiAdRecommendView extends FrameLayout {
    public MobiAdRecommendView(Context context) {
        super(context);
    }

    public MobiAdRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindOffer(OfferModel offer) {
    }
}
