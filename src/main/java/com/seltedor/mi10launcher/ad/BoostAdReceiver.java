package com.seltedor.mi10launcher.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On screen-on and connectivity changes, asks the manager for its ads, which starts a new load
 * when none is loaded or the loaded ones have expired.
 */
final class BoostAdReceiver extends BroadcastReceiver {
	final FacebookBoostAdManager manager;

	BoostAdReceiver(FacebookBoostAdManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// The returned ads are not used here; the call is made for the load it may start.
		manager.getLoadedAds();
	}
}
