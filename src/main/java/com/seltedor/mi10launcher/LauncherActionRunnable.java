package com.seltedor.mi10launcher;

final class LauncherActionRunnable implements Runnable {
    final Launcher launcher;

    LauncherActionRunnable(Launcher launcher1) {
        launcher = launcher1;
    }

    @Override
    public final void run() {
        launcher.refresh();
    }
}
