package com.seltedor.mi10launcher.ad;

/**
 * Load states of the recent-list ads held by FacebookRecentAdManager: the same states as the
 * boost ads.
 */
interface RecentAdState extends BoostAdState {
}
