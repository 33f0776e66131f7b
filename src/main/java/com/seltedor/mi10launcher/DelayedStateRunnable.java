package com.seltedor.mi10launcher;

final class DelayedStateRunnable implements Runnable {
    final Launcher launcher;
    final int animated;

    DelayedStateRunnable(Launcher launcher, int i) {
        this.launcher = launcher;
        animated = i;
    }

    @Override
    public final void run() {
        launcher.setState(animated != 0, 300);
    }
}
