/*
 * Keeps one process-wide NativeAdsManager for the boost placement and tracks its load in
 * loadState. The state moves from IDLE to LOADING on startLoading, then to LOADED or FAILED
 * through BoostAdListener, or back to IDLE through BoostRefreshHandler's timeout. getLoadedAds
 * returns the manager only in the LOADED state, and starts a reload when the recorded success time
 * is missing or older than the configured cache minutes. The constructor starts the first load and
 * registers a receiver for screen-on and connectivity broadcasts.
 */
package com.seltedor.mi10launcher.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Message;
import android.text.TextUtils;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.lib.ch.ChargingVersionService;

public final class FacebookBoostAdManager {
	private static FacebookBoostAdManager instance;
	Context appContext;
	private NativeAdsManager adsManager;
	/**
	 * Static and only assigned in the constructor. A configured "0" leaves it as it was, which is
	 * null on first construction, and startLoading then never sends a request.
	 */
	private static String placementId;
	private static int requestLimit = 2;
	private BoostRefreshHandler refreshHandler;
	private final int refreshMessage = 1001;

	/**
	 * Shared with BoostAdListener and BoostRefreshHandler, which write it from their callbacks.
	 */
	int loadState = BoostAdState.IDLE;

	private BroadcastReceiver screenReceiver;

	private FacebookBoostAdManager(Context appContext) {
		// The application context is kept so the singleton does not hold on to an activity.
		this.appContext = appContext.getApplicationContext();
		refreshHandler = new BoostRefreshHandler(this);
		String placementIdConf;
		placementIdConf = ChargingVersionService
				.getBoostAdPlacementId(this.appContext);
		if (TextUtils.equals(placementIdConf, "-1")) {
			placementId = "0_0";
		} else if (!TextUtils.equals(placementIdConf, "0")) {
			placementId = placementIdConf;
		}
		requestLimit = 2;

		startLoading();
		
        // Registration errors are ignored, so construction still completes without the receiver.
        screenReceiver = new BoostAdReceiver(this);
        try {
            this.appContext.registerReceiver(screenReceiver,
                    new IntentFilter("android.intent.action.SCREEN_ON"));
            this.appContext.registerReceiver(screenReceiver,
                    new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        } catch (Exception e2) {
        }
	}

	public static FacebookBoostAdManager getInstance(Context appContext) {
		if (instance == null) {
			instance = new FacebookBoostAdManager(appContext);
		}
		return instance;
	}
	
	/**
	 * Stores the success time that getLoadedAds reads; commit writes it synchronously.
	 */
	public static void recordBoostSuccess(Context context){
	    context
        .getSharedPreferences("charging_version_name",
                Context.MODE_MULTI_PROCESS).edit()
        .putLong("pref_fb_ad_boost_suc_time", System.currentTimeMillis())
        .commit();
	}

	/**
	 * Returns null while IDLE, LOADING or FAILED, and starts a load first in IDLE or FAILED.
	 * Callers therefore get ads only on a later call, once the load succeeds.
	 */
	public final NativeAdsManager getLoadedAds() {
		if (loadState == BoostAdState.IDLE
				|| loadState == BoostAdState.FAILED) {
			startLoading();
		}else if(loadState == BoostAdState.LOADED){
			boolean shouldRefresh = false;
			NativeAdsManager ads = adsManager;
			SharedPreferences pref = appContext.getSharedPreferences(
					"charging_version_name", Context.MODE_MULTI_PROCESS);
			long lastSucTime = pref.getLong("pref_fb_ad_boost_suc_time", -1);
			int cacheExpireTime = ChargingVersionService.getAdCacheMinutes(appContext);
			// A cache of 30 minutes allows 30 * 60 * 1000 = 1,800,000 ms since the last success
			// before a refresh.
			if (lastSucTime < 0
					|| System.currentTimeMillis() - lastSucTime > cacheExpireTime * 60 * 1000) {
				shouldRefresh = true;
			}

			if (shouldRefresh) {
				loadState = BoostAdState.IDLE;
				startLoading();
			}
			// ads was read before startLoading replaced adsManager, so the older loaded ads are
			// still returned while the refresh runs.
			return ads;
		}

		return null;
	}

	private void startLoading() {
		// Skips a new request while one is in flight or loaded.
		if (!ChargingVersionService.isFacebookAdEnabled(appContext)
				|| loadState == BoostAdState.LOADED
				|| (loadState == BoostAdState.LOADING)
				|| TextUtils.isEmpty(placementId)) {
			return;
		}

		BoostAdListener listener = new BoostAdListener(this);

		adsManager = new NativeAdsManager(appContext, placementId, requestLimit);

		adsManager.setListener(listener);
		
		// Set before loadAds, so a result the listener reports during that call is not overwritten
		// with LOADING.
		loadState = BoostAdState.LOADING;
		
		adsManager.loadAds(NativeAd.MediaCacheFlag.ALL);
		
		if (refreshHandler != null) {
			Message refreshMsg = refreshHandler.obtainMessage();
			refreshMsg.what = refreshMessage;
			// After five minutes, a still-pending load is released by BoostRefreshHandler. An
			// earlier request's timeout is dropped, so it cannot release this one.
			refreshHandler.removeMessages(refreshMessage);
			refreshHandler.sendMessageDelayed(refreshMsg, 1000 * 60 * 5);
		}

	}

}
