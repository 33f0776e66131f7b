/*
 * Releases any orientation lock on the launcher activity by requesting
 * SCREEN_ORIENTATION_UNSPECIFIED, leaving the choice to the system.
 */
package com.seltedor.mi10launcher;

import android.content.pm.ActivityInfo;

final class UnlockOrientationRunnable implements Runnable {
    final Launcher launcher;

    UnlockOrientationRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void run() {
        launcher.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
}
