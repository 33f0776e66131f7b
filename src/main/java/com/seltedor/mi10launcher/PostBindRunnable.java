package com.seltedor.mi10launcher;

final class PostBindRunnable implements Runnable {
    final Launcher launcher;

    PostBindRunnable(Launcher launcher1) {
        launcher = launcher1;
    }

    @Override
    public final void run() {
        launcher.restoreState(launcher.pendingRestore);
        launcher.applyPending(launcher.pendingWorkspace);
        Launcher.finishPostBind(launcher);
    }
}
