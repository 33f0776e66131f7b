package com.seltedor.mi10launcher.ad;

import android.content.Intent;
import android.util.Log;

import com._facebook_.ads.ae;
import com._facebook_.ads.g;

final class BoostAdListener implements ae {
	final FacebookBoostAdManager manager;

	BoostAdListener(FacebookBoostAdManager manager) {
		this.manager = manager;
	}

	@Override
	public final void a() {
		manager.loadState = BoostAdState.LOADED;
		// The state is set before the broadcast, so receivers calling getLoadedAds see LOADED.
		manager.appContext.sendBroadcast(new Intent(
				manager.appContext.getPackageName()
						+ ".UPDATE_FACEBOOK_AD.ACTION"));
		FacebookBoostAdManager.recordBoostSuccess(manager.appContext);
	}

	@Override
	public final void a(g error) {
		Log.e("FacebookAdManager", "onAdError boost " + error.b());
		// After a failure, the next getLoadedAds call retries.
		manager.loadState = BoostAdState.FAILED;
	}
}
