package com.seltedor.mi10launcher.ad;

import android.content.Context;
import android.util.Log;

import com._facebook_.ads.ae;
import com._facebook_.ads.g;

/**
 * Load callbacks. Success records the time, which getLoadedAds reads to decide when the cache has
 * expired.
 */
final class RecentAdListener implements ae{
	final FacebookRecentAdManager manager;

	RecentAdListener(FacebookRecentAdManager manager) {
		this.manager = manager;
	}
	
	@Override
	public final void a() {
		manager.loadState = RecentAdState.LOADED;
		manager.appContext.getSharedPreferences("charging_version_name", Context.MODE_MULTI_PROCESS)
		.edit()
		.putLong("pref_fb_ad_recent_suc_time", System.currentTimeMillis())
		.apply();
	}

	@Override
	public final void a(g error) {
		// After a failure, the next getLoadedAds call retries.
		Log.e(FacebookRecentAdManager.TAG,"onAdError Recent "+error.b());
		manager.loadState = RecentAdState.FAILED;
	}
}
