/*
 * Runnable that defers one call to the launcher's refresh() until it is run.
 */
package com.seltedor.mi10launcher;

final class LauncherActionRunnable implements Runnable {
    final Launcher launcher;

    LauncherActionRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void run() {
        launcher.refresh();
    }
}
