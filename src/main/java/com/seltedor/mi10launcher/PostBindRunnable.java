/*
 * Finishes a bind in a fixed order: restore the launcher's pending saved state, apply its pending
 * workspace, then run finishPostBind.
 */
package com.seltedor.mi10launcher;

final class PostBindRunnable implements Runnable {
    final Launcher launcher;

    PostBindRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void run() {
        launcher.restoreState(launcher.pendingRestore);
        launcher.applyPending(launcher.pendingWorkspace);
        Launcher.finishPostBind(launcher);
    }
}
