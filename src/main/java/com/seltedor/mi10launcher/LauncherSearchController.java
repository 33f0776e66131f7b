package com.seltedor.mi10launcher;

final class LauncherSearchController implements OverlayGate {
    final Launcher launcher;

    LauncherSearchController(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final boolean isOpen() {
        return launcher.state == LauncherStates.SEARCH;
    }

    @Override
    public final boolean open() {
        boolean flag = true;
        if (launcher.state == LauncherStates.SEARCH) {
            launcher.searchBar.setOpen(flag);
        } else {
            flag = false;
        }
        return flag;
    }

    @Override
    public final void close() {
        launcher.searchBar.setOpen(false);
    }
}
