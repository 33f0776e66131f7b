package com.seltedor.mi10launcher.dragdrop;

import com.seltedor.mi10launcher.Launcher;

/**
 * Accessibility support of a launcher, made while accessibility is on.
 */
public final class LauncherAccessibility {
    final Launcher launcher;

    public LauncherAccessibility(Launcher launcher) {
        this.launcher = launcher;
    }
}
