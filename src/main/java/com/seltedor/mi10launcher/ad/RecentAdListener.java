/*
 * Reports the recent-ad load result to FacebookRecentAdManager. Success sets LOADED and saves the
 * time that getLoadedAds checks against the cache age, written asynchronously with apply. An error
 * sets FAILED, which the next getLoadedAds call retries.
 */
package com.seltedor.mi10launcher.ad;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdsManager;

final class RecentAdListener implements NativeAdsManager.Listener{
	final FacebookRecentAdManager manager;

	RecentAdListener(FacebookRecentAdManager manager) {
		this.manager = manager;
	}
	
	@Override
	public final void onAdsLoaded() {
		manager.loadState = RecentAdState.LOADED;
		manager.appContext.getSharedPreferences("charging_version_name", Context.MODE_MULTI_PROCESS)
		.edit()
		.putLong("pref_fb_ad_recent_suc_time", System.currentTimeMillis())
		.apply();
	}

	@Override
	public final void onAdError(AdError error) {
		Log.e(FacebookRecentAdManager.TAG,"onAdError Recent "+error.getErrorMessage());
		manager.loadState = RecentAdState.FAILED;
	}
}
