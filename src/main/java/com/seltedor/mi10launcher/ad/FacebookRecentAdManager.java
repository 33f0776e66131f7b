/*
 * Loads and caches Facebook native ads for the recent list, using the same state machine as the
 * boost manager. startLoading moves loadState to LOADING, RecentAdListener sets LOADED or FAILED,
 * and RecentRefreshHandler returns a load stuck in LOADING to IDLE after five minutes. buildAdList
 * turns up to two loaded ads into AdAppInfo drawer entries, taking the ads from this singleton or
 * from FacebookAdLoader depending on the configured source. Unlike the boost manager, a successful
 * load here sends no broadcast.
 */
package com.seltedor.mi10launcher.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.text.TextUtils;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.lib.ch.ChargingVersionService;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FacebookRecentAdManager {
	public static final String TAG = FacebookRecentAdManager.class
			.getName();
	private static FacebookRecentAdManager instance;
	Context appContext;
	private NativeAdsManager adsManager;
	/**
	 * Static and only assigned when the configured id is not "0", so with "0" it stays null on
	 * first construction and no load is ever requested.
	 */
	private static String placementId;
	private static int requestLimit = 2;
	
	private  RecentRefreshHandler refreshHandler;
	private final int refreshMessage = 1001;
	
	int loadState = RecentAdState.IDLE;
	
	private FacebookRecentAdManager(Context appContext){
		this.appContext = appContext.getApplicationContext();
		refreshHandler = new RecentRefreshHandler(this);
		String placementIdConf = ChargingVersionService.getRecentAdPlacementId(appContext);
		if (TextUtils.equals(placementIdConf, "-1")) {
			placementId = "0";
		}else if(!TextUtils.equals(placementIdConf, "0")){
			placementId = placementIdConf;
		}
		requestLimit = 2;
		startLoading();
	}

	/**
	 * Returns an empty list when no manager is available or it holds no unique ads; it never
	 * returns null.
	 */
	public static ArrayList buildAdList(Context context) {
		ArrayList fbAds = new ArrayList();
		
		NativeAdsManager nativeAdsManager = null;
		// Source "0" uses this manager's cache, which returns null while a load is pending; any
		// other value asks FacebookAdLoader for its manager.
		if (TextUtils.equals(ChargingVersionService.getRecentAdSource(context), "0")) {
			nativeAdsManager = getInstance(context).getLoadedAds();
		}else{
			nativeAdsManager = com.lib.facebookad.FacebookAdLoader.getInstance(context).getAdsManager();
		}
	    if (nativeAdsManager != null && nativeAdsManager.getUniqueNativeAdCount(
	            ) > 0) {
	        // Takes at most two ads. A null from nextNativeAd() is skipped but still uses one of the
	        // two tries.
	        for (int i = 0; i < nativeAdsManager.getUniqueNativeAdCount() && i < 2; i++) {
	            // Each pass takes the manager's next ad; for example, with five unique ads only
	            // two calls are made.
	            final NativeAd nextAd = nativeAdsManager.nextNativeAd();
	            if (nextAd != null) {
	                AdAppInfo symInfo = new AdAppInfo();
	                
	                String iconUrl = nextAd.getAdIcon().getUrl();
	                if (!TextUtils.isEmpty(iconUrl)) {
	                	Picasso.with(context).load(iconUrl).into(symInfo);
	                }
	                symInfo.title = nextAd.getAdTitle();
	                symInfo.iconBadgeType = 102;
	                
	                symInfo.nativeAd = nextAd;
	                
	                fbAds.add(symInfo);
	            }
	        }
	    }
	    return fbAds;
	}
	
	public static FacebookRecentAdManager getInstance(Context appContext){
		if (instance == null) {
			instance = new FacebookRecentAdManager(appContext);
		}
		return instance;
	}
	
	private void startLoading(){

		// Skips a new request while one is in flight or loaded.
		if (!ChargingVersionService.isFacebookAdEnabled(appContext)
				|| TextUtils.isEmpty(placementId)
				|| loadState == RecentAdState.LOADED
				|| loadState == RecentAdState.LOADING) {
			return;
		}
		
		RecentAdListener listener = new RecentAdListener(this);
		adsManager = new NativeAdsManager(appContext, placementId, requestLimit);
		adsManager.setListener(listener);
		// Set before loadAds, so a listener result reported during that call is not overwritten.
		loadState = RecentAdState.LOADING;
		adsManager.loadAds(NativeAd.MediaCacheFlag.ALL);
		
		if (refreshHandler != null) {
			Message refreshMsg = refreshHandler.obtainMessage();
			refreshMsg.what = refreshMessage;
			// An earlier request's timeout is dropped, so it cannot release this one.
			refreshHandler.removeMessages(refreshMessage);
			// A load still in LOADING after five minutes is put back to IDLE by
			// RecentRefreshHandler, so a later call can retry.
			refreshHandler.sendMessageDelayed(refreshMsg, 1000*60*5);
		}
	}
	
	public final NativeAdsManager getLoadedAds(){	
		// IDLE and FAILED start a load and return null; LOADING returns null without a new
		// request; only LOADED returns ads.
		if (loadState == RecentAdState.IDLE 
				|| loadState == RecentAdState.FAILED) {
			startLoading();
		}else if(loadState == RecentAdState.LOADED){
			boolean shouldRefresh = false;
			NativeAdsManager ads = adsManager;
			SharedPreferences pref = appContext.getSharedPreferences("charging_version_name", Context.MODE_MULTI_PROCESS);
			long lastSucTime = pref.getLong("pref_fb_ad_recent_suc_time", -1);
			int cacheExpireTime = ChargingVersionService.getAdCacheMinutes(appContext);
			// A missing timestamp (-1) or one older than the cache minutes forces a reload; with
			// 10 minutes the limit is 600,000 ms.
			if (lastSucTime < 0 || System.currentTimeMillis() - lastSucTime > cacheExpireTime*60*1000) {
				shouldRefresh = true;
			}
			if (shouldRefresh) {
				loadState = RecentAdState.IDLE;
				startLoading();
			}
			// Captured before startLoading swapped adsManager, so the older ads are returned while
			// the new load runs.
			return ads;
		}
		return null;
	}
	
}
