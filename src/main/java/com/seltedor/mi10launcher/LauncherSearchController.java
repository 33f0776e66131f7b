/*
 * Ties the overlay gate to the launcher's SEARCH state: open() opens the search bar only while
 * already in that state and reports whether it did, while close() always closes the bar.
 */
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
        boolean searching = launcher.state == LauncherStates.SEARCH;
        if (searching) {
            launcher.searchBar.setOpen(true);
        }
        return searching;
    }

    @Override
    public final void close() {
        launcher.searchBar.setOpen(false);
    }
}
