/*
 * Receives the load result for FacebookBoostAdManager and writes its state. On success it marks
 * the ads LOADED, broadcasts an update action named after the package, and records the success
 * time that getLoadedAds compares against the cache age. On error it marks FAILED, so the next
 * getLoadedAds call starts a new load.
 */
package com.seltedor.mi10launcher.ad;

import android.content.Intent;
import android.util.Log;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdsManager;

final class BoostAdListener implements NativeAdsManager.Listener {
	final FacebookBoostAdManager manager;

	BoostAdListener(FacebookBoostAdManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onAdsLoaded() {
		manager.loadState = BoostAdState.LOADED;
		manager.appContext.sendBroadcast(new Intent(
				manager.appContext.getPackageName()
						+ ".UPDATE_FACEBOOK_AD.ACTION"));
		FacebookBoostAdManager.recordBoostSuccess(manager.appContext);
	}

	@Override
	public final void onAdError(AdError error) {
		Log.e("FacebookAdManager", "onAdError boost " + error.getErrorMessage());
		manager.loadState = BoostAdState.FAILED;
	}
}
