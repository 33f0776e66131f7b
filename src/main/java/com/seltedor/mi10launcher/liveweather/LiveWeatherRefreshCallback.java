/*
 * Adapts RefreshCallback to a LiveWeatherHost: each onRefresh() call is forwarded unchanged to the
 * host's requestUpdate().
 */
package com.seltedor.mi10launcher.liveweather;

import com.seltedor.mi10launcher.refresh.RefreshCallback;

final class LiveWeatherRefreshCallback implements RefreshCallback {
    final LiveWeatherHost owner;

    LiveWeatherRefreshCallback(LiveWeatherHost owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        this.owner.requestUpdate();
    }
}
