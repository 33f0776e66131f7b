package com.seltedor.mi10launcher.ad;

import android.os.Handler;
import android.os.Message;

/**
 * Handles the five-minute timeout posted by startLoading.
 */
final class BoostRefreshHandler extends Handler {
	final FacebookBoostAdManager manager;

	BoostRefreshHandler(FacebookBoostAdManager manager) {
		this.manager = manager;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1001:
			// a load still pending after the delay is released so it can be retried
			if (manager.loadState == BoostAdState.LOADING) {
				manager.loadState = BoostAdState.IDLE;
			}
			break;

		default:
			break;
		}
	}
}
