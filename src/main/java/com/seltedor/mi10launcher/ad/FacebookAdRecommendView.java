/*
 * A layout-inflated card that displays one Facebook native ad. onFinishInflate looks up the child
 * views, and bindAd fills them with the ad's title, body, call to action, icon and cover image
 * once the ad is loaded, then reveals the card and hides the progress bar. The whole card is
 * registered for ad interaction. setClickTarget supplies an event name that performClick reports
 * on each click while an ad is bound.
 */
package com.seltedor.mi10launcher.ad;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.charging.stats.EventReporter;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.seltedor.mi10launcher.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class FacebookAdRecommendView extends FrameLayout{
	
	private ImageView iconImage;
	private ImageView coverImage;
	private TextView titleView;
	private TextView summaryView;
	private TextView callToActionView;
	private TextView callToActionSmallView;
	private ProgressBar progressBar;
	private View adChoicesView;
	private LinearLayout container;
	private ViewGroup coverContainer;
	
	private NativeAd nativeAd;
	private Rect bounds = new Rect();
	
	public FacebookAdRecommendView(Context context) {
		super(context);
	}
	
	public FacebookAdRecommendView(Context context, AttributeSet attr) {
        super(context, attr);
    }
	
	public FacebookAdRecommendView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }
	
    public FacebookAdRecommendView(Context context, AttributeSet attr, int defStyle, int defStyleRes) {
        super(context, attr, defStyle, defStyleRes);
    }
	
	/**
	 * Reveals the container without binding anything, and does nothing before inflation has found
	 * the container.
	 */
	public final void show(){
		if (container != null) {
			container.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Must run after onFinishInflate, since the views it writes to are null before then.
	 */
	public final void bindAd(NativeAd ad){
		nativeAd = ad;

		// Nothing is shown until a given ad passes isAdLoaded(). Until then the progress
		// bar and hidden container stay as they are.
		if (nativeAd != null && nativeAd.isAdLoaded()) {
			// The cover is made half the screen width tall; widthPixels/2 is integer division, so
			// a 1081 pixel wide screen gives 540.
			float width = this.getContext().getResources().getDisplayMetrics().widthPixels/2;
			coverImage.getLayoutParams().height = (int)width;
			
			titleView.setText(nativeAd.getAdTitle());
			summaryView.setText(nativeAd.getAdBody());
			callToActionView.setText(nativeAd.getAdCallToAction());
			callToActionSmallView.setText(nativeAd.getAdCallToAction());
			
			Picasso.with(this.getContext()).load(nativeAd.getAdIcon()
					.getUrl()).placeholder(R.mipmap.ic_launcher_application).into(iconImage);
			Picasso.with(this.getContext()).load(nativeAd.getAdCoverImage()
					.getUrl()).into(coverImage);
			// Only this view is passed as clickable, so a tap anywhere on the card counts as an ad
			// click.
			List<View> list = new ArrayList<View>();
			list.add(this);
			nativeAd.registerViewForInteraction(this, list);
			
			AdChoicesView adView = new AdChoicesView(this.getContext(), ad);
			coverContainer.addView(adView);
			
			container.setVisibility(View.VISIBLE);
			if (progressBar != null) {
				progressBar.setVisibility(View.GONE);
			}
		}
		
		
	}
	
	/**
	 * Event name and source used by performClick; with an empty trackingId no event is logged.
	 */
	String trackingId;
	String trackingSource;
	public final void setClickTarget(String trackingId, String fromSource){
		this.trackingId = trackingId;
		this.trackingSource = fromSource;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		container = (LinearLayout) findViewById(R.id.fb_recommend_container);
		coverImage = (ImageView) findViewById(R.id.cover_image);
		iconImage = (ImageView) findViewById(R.id.fb_detail_icon);
		titleView = (TextView) findViewById(R.id.fb_ad_title);
		summaryView = (TextView) findViewById(R.id.fb_ad_summary_textview);
		callToActionView = (TextView) findViewById(R.id.fb_ad_action_call);
		callToActionSmallView = (TextView) findViewById(R.id.fb_ad_action_call_small);
		progressBar = (ProgressBar) findViewById(R.id.fb_ad_progress);
		adChoicesView = findViewById(R.id.ef);
		coverContainer = (ViewGroup) findViewById(R.id.fb_cover_ig_container);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		return super.onTouchEvent(event);
	}
	
	@Override
	public boolean performClick() {
		// Logs the tracking event only when an ad is bound and a tracking id is set, then lets the
		// normal click handling run.
		if (this.nativeAd != null) {
			if (!TextUtils.isEmpty(trackingId)) {
				EventReporter.logEvent(getContext(), trackingId, trackingSource);
			}
		}
		return super.performClick();
	}
	
	
	
}
