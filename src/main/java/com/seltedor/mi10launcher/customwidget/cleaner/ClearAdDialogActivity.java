/*
 * Dialog-style activity for a cleaner result: a ClearAdCircle sweeping to a given angle, a
 * message, and at most one ad. show() starts it with the message, angle and centre-flag extras,
 * and onCreate reads those extras and binds the views. onAttachedToWindow scales the root frame
 * in, arms the circle, tries ad sources in turn from the static adRotation counter, then starts
 * the sweep. Offer views carry their OfferModel as the view tag, which the click listener classes
 * read back. A touch outside the root frame finishes the activity.
 */
package com.seltedor.mi10launcher.customwidget.cleaner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.batmobi.BatNativeAd;
import com.charging.stats.EventReporter;
import com.charging.model.MobiOfferService;
import com.charging.model.OfferModel;
import com.charging.views.LockScreenView;
import com.charging.views.MobiAdRecommendView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.lib.ch.ChargingVersionService;
import com.seltedor.mi10launcher.AppSettings;
import com.seltedor.mi10launcher.R;
import com.seltedor.mi10launcher.ad.FacebookAdRecommendView;
import com.seltedor.mi10launcher.ad.FacebookBoostAdManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import org.json.JSONException;

public class ClearAdDialogActivity extends Activity {
    public final static String TAG = ClearAdDialogActivity.class.getName();
    /**
     * Nothing in this class sets this true, so onTouchEvent always takes the outside-tap branch.
     */
    private boolean handleTouchDirectly = false;
    /**
     * onCreate overwrites this from the intent, and that read defaults to 180 when the extra is
     * missing.
     */
    private float sweepAngle = 270f;// Default 270 degrees
    private String message = "";

    private FrameLayout rootFrame;
    private LinearLayout adContainer;
    private TextView messageView;
    private ClearAdCircle circleView;

    private FacebookAdRecommendView facebookAdView;
    private com.charging.views.FacebookAdRecommendView chargingAdView;
    private NativeAd nativeAd;
    private MobiAdRecommendView mobiAdView;

    /**
     * Package-visible so BatAdClickListener can forward clicks. It is assigned only when the
     * rotation reaches the slot-3 case.
     */
    BatNativeAd batAd;

    /**
     * Any exception from startActivity is caught and dropped, so a failed launch shows nothing and
     * reports nothing.
     */
    public static void show(Context context, float sweepAngle, String message) {
        Intent intent = new Intent(context, ClearAdDialogActivity.class);
        intent.putExtra("message", message)
                .putExtra("center", true).putExtra("sweepAngle", sweepAngle);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    public void onAttachedToWindow() {
        rootFrame.animate().scaleX(1f).scaleY(1f).setDuration(450).start();
        // animateTo must come before startSweep below, since startSweep computes its duration from
        // the target set here.
        circleView.animateTo(sweepAngle);
        Context context = getApplicationContext();

        boolean added = false;
        // At most four tries, one per source, and each try advances the shared counter. Example:
        // starting at adRotation 5, slot 1 adds nothing, 6 tries the offer ad, and if that
        // succeeds the counter ends at 7 and the loop exits. The next dialog then starts at the
        // bat slot.
        for (int i = 0; i < 4; i++) {
            if (added) {
                break;
            }

            if (adRotation % 4 == 0) {
                // facebook ad
                NativeAdsManager ads = null;
                // Boost ad source "0" selects FacebookBoostAdManager; any other value selects the
                // library's ad cache. A null manager or no next ad leaves this slot empty.
                if (TextUtils.equals(ChargingVersionService.getBoostAdSource(context), "0")) {
                    ads = FacebookBoostAdManager.getInstance(context).getLoadedAds();
                } else {
                    ads = com.lib.facebookad.FacebookAdCache.getInstance(context).getLoadedAds();
                }

                if (ads != null) {
                    nativeAd = ads.nextNativeAd();

                    if (nativeAd != null) {
                        facebookAdView = (FacebookAdRecommendView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.facebook_ad_recommend, rootFrame, false);
                        facebookAdView.bindAd(nativeAd);
                        EventReporter.logEvent(getApplicationContext(), "adfb_booster_action_para", "show");
                        facebookAdView.setClickTarget("ad_fb_click_para", "boost");
                        EventReporter.logEvent(getApplicationContext(), "ad_fb_show_para", "boost");
                        adContainer.addView(facebookAdView);
                        added = true;
                    }
                }
            } else if (adRotation % 4 == 1) {
                // Slot 1 never shows an ad and only uses up a turn.
                added = false;
            } else if (adRotation % 4 == 2 && LockScreenView.isAdEnabled(getApplicationContext())) {
                // offer ad
                added = addOfferAd();
            } else if (adRotation % 4 == 3 && LockScreenView.isAdEnabled(getApplicationContext())) {
                // bat ad
                batAd = com.lib.pick.ads.BatAdManager.getInstance(getApplicationContext()).getNativeAd();
                if (batAd != null) {
                    // Raw list whose elements are cast to OfferModel, with one picked at random.
                    ArrayList offers = com.lib.pick.ads.BatAdManager.toOffers(batAd);
                    if (offers.size() > 0) {
                        int idx = new Random().nextInt(offers.size());
                        OfferModel offer = (OfferModel) offers.get(idx);
                        chargingAdView = (com.charging.views.FacebookAdRecommendView) LayoutInflater.from(context).inflate(R.layout.charging_facebook_ad_recommend,
                            adContainer, false);
                        chargingAdView.bindOffer(offer);

                        int padding = AppSettings.dpToPx(5f, getResources().getDisplayMetrics());
                        chargingAdView.setContentPadding(padding, padding, padding);

                        // The tag is how BatAdClickListener recovers the offer.
                        chargingAdView.setTag(offer);
                        chargingAdView.setOnClickListener(new BatAdClickListener(this));
                        adContainer.addView(chargingAdView);
                        added = true;
                    }
                }

                // The refresh event is logged only when this slot actually added a view.
                if (added) {
                    EventReporter.logEvent(getApplicationContext(), "ad_bat_sdk_refresh_para", "boost");
                }
            }
            adRotation++;
        }

        // The ad background is applied only when a view was added, so an empty container keeps its
        // default look.
        if (added) {
            adContainer.setBackgroundResource(R.drawable.clear_widget_ad_bg);
        }

        circleView.startSweep();
        super.onAttachedToWindow();
    }

    /**
     * Static, so the rotation is shared by every instance and carries over between dialogs for the
     * life of the process.
     */
    private static int adRotation;

    /**
     * Returns true only when offers are enabled and a non-empty list loads. A JSONException is
     * printed and treated as no offers. Shuffling and taking index 0 picks one offer at random. An
     * empty coverUrl gets the compact MobiAdRecommendView with OfferClickListener; otherwise the
     * card view gets OfferClickHandler.
     */
    private boolean addOfferAd() {
        boolean added = false;
        final Context context = getApplicationContext();

        boolean canShow = ChargingVersionService.isOfferEnabled(getApplicationContext());
        if (canShow) {
            ArrayList offers = null;
            try {
                offers = MobiOfferService.loadOffers(context);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (offers != null && offers.size() > 0) {
                Collections.shuffle(offers);
                OfferModel offer = (OfferModel) offers.get(0);
                EventReporter.logEvent(
                        context,
                        "fbad_booster_action_para",
                        "show");

                if (TextUtils.isEmpty(offer.coverUrl)) {
                    mobiAdView = (MobiAdRecommendView) LayoutInflater.from(
                            getApplicationContext()).inflate(
                            R.layout.charging_offer_layout, adContainer, false);
                    mobiAdView.bindOffer(offer);
                    mobiAdView.setTag(offer);
                    mobiAdView.setOnClickListener(new OfferClickListener(this));
                    adContainer.addView(mobiAdView);
                } else {
                    chargingAdView = (com.charging.views.FacebookAdRecommendView) LayoutInflater.from(
                            getApplicationContext()).inflate(
                            R.layout.charging_facebook_ad_recommend,
                            adContainer, false);

                    chargingAdView.bindOffer(offer);
                    int padding = AppSettings.dpToPx(5f, getResources().getDisplayMetrics());
                    chargingAdView.setContentPadding(padding, padding, padding);

                    chargingAdView.setTag(offer);
                    chargingAdView
                            .setOnClickListener(new OfferClickHandler(this));
                    adContainer.addView(chargingAdView);
                }
                added = true;
            }
        }
        return added;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Filled from the default display further down.
        DisplayMetrics metrics = new DisplayMetrics();
        setContentView(R.layout.clear_loading_ad);
        rootFrame = (FrameLayout) findViewById(R.id.clear_loading_ad);
        adContainer = (LinearLayout) rootFrame.findViewById(R.id.clear_loading_ad_v1);
        messageView = (TextView) findViewById(R.id.clean_circle_message);
        circleView = (ClearAdCircle) findViewById(R.id.clear_circle_icon);
        circleView.setTextColor(getResources().getColor(
                R.color.text_gary_color));
        Intent localIntent = getIntent();
        boolean center = localIntent.getBooleanExtra("center", true);
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Stretches the window to the full screen width and keeps its current height.
        getWindow().setLayout(metrics.widthPixels, getWindow()
                .getAttributes().height);
        // Halves the right margin and copies it to the left, so a right margin of 40 makes both
        // 20. The original left margin is discarded.
        if (center) {
            FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams) this.adContainer
                    .getLayoutParams();
            localLayoutParams.rightMargin /= 2;
            localLayoutParams.leftMargin = localLayoutParams.rightMargin;
        }

        sweepAngle = localIntent.getFloatExtra("sweepAngle", 180f);
        message = localIntent.getStringExtra("message");
        messageView.setText(message);
    }

    /**
     * Only the NativeAd is destroyed here; other ad views get no explicit cleanup.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    /**
     * Reused on every touch to avoid allocating a Rect.
     */
    Rect hitRect = new Rect();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = true;
        if (handleTouchDirectly) {
            handled = super.onTouchEvent(event);
        } else {
            rootFrame.getHitRect(hitRect);
            if (!hitRect.contains((int) event.getX(), (int) event.getY())) {
                finish();
            }
        }
        return handled;
    }
}
