// Stand-in for the charging ad SDK's lock-screen view; only its ad switch is used here.
package com.charging.views;

import android.content.Context;

public final class LockScreenView {
    private LockScreenView() {
    }

    /** Ads are switched on; the stand-in offer services never fill them. */
    public static boolean isAdEnabled(Context context) {
        return true;
    }
}
