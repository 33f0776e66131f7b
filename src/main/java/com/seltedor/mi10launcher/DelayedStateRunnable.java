package com.seltedor.mi10launcher;

final class DelayedStateRunnable implements Runnable {
    final Launcher launcher;
    final int animated;

    DelayedStateRunnable(Launcher launcher1, int i) {
        launcher = launcher1;
        animated = i;
    }

    @Override
    public final void run() {
        launcher.setState(animated != 0, 300);
    }
}
