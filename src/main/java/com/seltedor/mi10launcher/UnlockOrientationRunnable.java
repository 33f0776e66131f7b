package com.seltedor.mi10launcher;

final class UnlockOrientationRunnable implements Runnable {
    final Launcher launcher;

    UnlockOrientationRunnable(Launcher launcher1) {
        launcher = launcher1;
    }

    @Override
    public final void run() {
        launcher.setRequestedOrientation(-1);
    }
}
