package com.seltedor.mi10launcher;

import android.view.View;

/**
 * The launcher's search: open while a search overlay covers the home screen, which is then hidden
 * from accessibility; closing it returns the launcher to the home screen.
 */
final class SearchBar {
    private final Launcher launcher;
    boolean open;

    SearchBar(Launcher launcher) {
        this.launcher = launcher;
    }

    void setOpen(boolean open) {
        this.open = open;
        // While open, the workspace and all its children are hidden from accessibility, so the
        // home screen under the overlay is not read out.
        launcher.workspace.setImportantForAccessibility(open
                ? View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS : View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        // Only closing changes the state; opening leaves it to the caller.
        if (!open) {
            launcher.state = LauncherStates.WORKSPACE;
        }
    }
}
