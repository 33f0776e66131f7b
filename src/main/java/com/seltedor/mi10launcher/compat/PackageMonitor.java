package com.seltedor.mi10launcher.compat;

import android.content.Context;

/**
 * Marks that app changes are being followed. The changes themselves reach the launcher's model
 * through the package broadcasts it is registered for, so there is nothing more to start here.
 */
public final class PackageMonitor {
    private static PackageMonitor instance;

    private boolean started;

    /**
     * The context is not used; one monitor serves the whole process.
     */
    public static synchronized PackageMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new PackageMonitor();
        }
        return instance;
    }

    /**
     * Only records the start; a second call changes nothing.
     */
    public void start() {
        started = true;
    }
}
