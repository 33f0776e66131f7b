/*
 * Routes messages to a FogWeatherView on this handler's looper: message 256 runs the view's 2.5 s
 * fadeIn(), and every other code is ignored.
 */
package com.seltedor.mi10launcher.liveweather;

import android.os.Handler;
import android.os.Message;

final class FogViewHandler extends Handler {
    final FogWeatherView owner;

    FogViewHandler(FogWeatherView view) {
        this.owner = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 256:
                owner.fadeIn();
                break;
        }
    }
}
