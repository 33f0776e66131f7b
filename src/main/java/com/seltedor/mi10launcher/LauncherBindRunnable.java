/*
 * Captures the arguments of one launcher.bindItems call so it can run later. The lists are held by
 * reference, not copied, so changes made to them before run() are what gets bound.
 */
package com.seltedor.mi10launcher;

import com.seltedor.mi10launcher.compat.UserHandle;

import java.util.ArrayList;

final class LauncherBindRunnable implements Runnable {
    final Launcher launcher;
    final ArrayList items;
    final ArrayList changed;
    final UserHandle user;
    final int reason;

    LauncherBindRunnable(Launcher launcher, ArrayList items, ArrayList changed, UserHandle user, int reason) {
        this.launcher = launcher;
        this.items = items;
        this.changed = changed;
        this.user = user;
        this.reason = reason;
    }

    @Override
    public final void run() {
        launcher.bindItems(items, changed, user, reason);
    }
}
