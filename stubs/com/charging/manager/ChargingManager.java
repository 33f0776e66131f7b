// Stand-in for the charging ad SDK's manager of the charging screen (shown while the phone charges,
// with ads): the screen is not part of this build, so start and stop do nothing.
package com.charging.manager;

import android.content.Context;

public final class ChargingManager {
    private static final ChargingManager INSTANCE = new ChargingManager();

    public static ChargingManager getInstance(Context context) {
        return INSTANCE;
    }

    public void start() {
    }

    public void stop() {
    }
}
