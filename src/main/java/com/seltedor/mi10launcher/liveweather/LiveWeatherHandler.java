/*
 * Runs weather-view commands from a LiveWeatherHost on this handler's thread: 256 starts the
 * host's weather view, 257 calls onResume() and then stop() on it, and 258 refreshes the host.
 * Codes 256 and 257 do nothing while there is no weather view.
 */
package com.seltedor.mi10launcher.liveweather;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class LiveWeatherHandler extends Handler {
    final LiveWeatherHost owner;

    LiveWeatherHandler(LiveWeatherHost owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 256:
                if (this.owner.weatherView != null) {
                    this.owner.weatherView.start();
                }
                break;
            case 257:
                if (this.owner.weatherView != null) {
                    this.owner.weatherView.onResume();
                    this.owner.weatherView.stop();
                }
                break;
            case 258:
                // Message 258 is what WeatherHostAdapter.scheduleUpdate() posts, delayed by the
                // same interval checked below.
                this.owner.refresh();
                // An interval of exactly 401 also hides the weather view, if there is one, after the
                // refresh.
                if (this.owner.interval == 401 && this.owner.weatherView != null) {
                    this.owner.weatherView.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }
}
