/*
 * Runnable that shows the launcher's first page, forwarding the stored animated flag and a fixed
 * 300 as the second argument.
 */
package com.seltedor.mi10launcher;

final class DelayedStateRunnable implements Runnable {
    final Launcher launcher;
    final boolean animated;

    DelayedStateRunnable(Launcher launcher, boolean animated) {
        this.launcher = launcher;
        this.animated = animated;
    }

    @Override
    public final void run() {
        launcher.showFirstPage(animated, 300);
    }
}
