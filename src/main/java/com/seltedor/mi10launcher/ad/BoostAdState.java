package com.seltedor.mi10launcher.ad;

/**
 * Load states of the boost-screen ads held by FacebookBoostAdManager.
 */
interface BoostAdState {
	/**
	 * Plain int constants; RecentAdState inherits the same values.
	 */
	int IDLE = 0;
	int LOADING = 1;
	int LOADED = 2;
	int FAILED = 3;
}
