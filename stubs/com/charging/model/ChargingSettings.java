// Stand-in for the charging ad SDK's settings (the charging screen that shows ads): the screen is
// not part of this build, so its switch is not kept.
package com.charging.model;

import android.content.Context;

public final class ChargingSettings {
    private ChargingSettings() {
    }

    public static void setEnabled(Context context, boolean enabled) {
    }
}
