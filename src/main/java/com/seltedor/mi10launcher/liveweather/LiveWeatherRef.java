/*
 * Holds a LiveWeatherHost as a WeatherListener; no listener methods are overridden here.
 */
package com.seltedor.mi10launcher.liveweather;

import com.seltedor.mi10launcher.helper.WeatherListener;

final class LiveWeatherRef implements WeatherListener {
    final LiveWeatherHost owner;

    LiveWeatherRef(LiveWeatherHost owner) {
        this.owner = owner;
    }
}
