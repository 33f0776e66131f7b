package com.seltedor.mi10launcher.refresh;

/**
 * Told when a refresh is due.
 */
public interface RefreshCallback {
    /**
     * Carries no data, so each implementation decides what to reload.
     */
    void onRefresh();
}
